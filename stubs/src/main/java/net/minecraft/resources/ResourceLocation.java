// Stand-in for Minecraft's ResourceLocation: only the members this mod calls.
package net.minecraft.resources;

/** A namespaced id, {@code namespace:path}; equal when both parts are equal. */
public final class ResourceLocation {
    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /** Reads {@code namespace:path}; without a colon the namespace is minecraft. */
    public static ResourceLocation parse(String location) {
        int colon = location.indexOf(':');
        return colon < 0 ? new ResourceLocation("minecraft", location)
                : new ResourceLocation(colon == 0 ? "minecraft" : location.substring(0, colon), location.substring(colon + 1));
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation other && namespace.equals(other.namespace) && path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation("minecraft", path);
    }

    public ResourceLocation withSuffix(String suffix) {
        return new ResourceLocation(namespace, path + suffix);
    }

    public ResourceLocation withPrefix(String prefix) {
        return new ResourceLocation(namespace, prefix + path);
    }

    /** The id, or null when a part holds a character ids do not allow. */
    public static ResourceLocation tryBuild(String namespace, String path) {
        return namespace.matches("[a-z0-9_.-]*") && isValidPath(path) ? new ResourceLocation(namespace, path) : null;
    }

    /** True when every character of the path is one a path may hold: a-z, 0-9, '/', '.', '_' or '-'. */
    public static boolean isValidPath(String path) {
        return path.matches("[a-z0-9/._-]*");
    }

    /** The id read as by {@link #parse}, or null when a part holds a character ids do not allow. */
    public static ResourceLocation tryParse(String location) {
        int colon = location.indexOf(':');
        return colon < 0 ? tryBuild("minecraft", location)
                : tryBuild(colon == 0 ? "minecraft" : location.substring(0, colon), location.substring(colon + 1));
    }
}
