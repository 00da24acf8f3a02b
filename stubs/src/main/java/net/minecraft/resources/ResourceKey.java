// Stand-in for Minecraft's ResourceKey: only the members this mod calls.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** The key of a registry entry. */
public final class ResourceKey<T> {
    private ResourceKey() {}

    public static <T> ResourceKey<net.minecraft.core.Registry<T>> createRegistryKey(ResourceLocation location) {
        ResourceKey<net.minecraft.core.Registry<T>> key = new ResourceKey<>();
        key.location = location;
        return key;
    }

    private ResourceLocation location;

    public ResourceLocation location() {
        return location;
    }
}
