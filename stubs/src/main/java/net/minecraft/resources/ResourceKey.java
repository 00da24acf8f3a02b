// Stand-in for Minecraft's ResourceKey: only the members this mod calls.
package net.minecraft.resources;

/** The key of a registry entry. */
public final class ResourceKey<T> {
    private ResourceKey() {}

    public ResourceLocation location() {
        return null;
    }
}
