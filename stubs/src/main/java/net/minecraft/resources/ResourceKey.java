// Stand-in for Minecraft's ResourceKey: only the members this mod calls.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** The key of a registry entry. */
public final class ResourceKey<T> {
    private ResourceKey() {}

    public static <T> ResourceKey<net.minecraft.core.Registry<T>> createRegistryKey(ResourceLocation location) {
        // The registry part stays null here, where Minecraft sets it to minecraft:root, and keys
        // are not interned as Minecraft's are, so compare them with equals.
        ResourceKey<net.minecraft.core.Registry<T>> key = new ResourceKey<>();
        key.location = location;
        return key;
    }

    private ResourceLocation location;

    public ResourceLocation location() {
        return location;
    }

    private ResourceLocation registry;

    public static <T> ResourceKey<T> create(ResourceKey<? extends net.minecraft.core.Registry<T>> registryKey, ResourceLocation location) {
        ResourceKey<T> key = new ResourceKey<>();
        key.registry = registryKey.location;
        key.location = location;
        return key;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceKey<?> other && java.util.Objects.equals(registry, other.registry) && location.equals(other.location);
    }

    @Override
    public int hashCode() {
        return 31 * java.util.Objects.hashCode(registry) + location.hashCode();
    }
}
