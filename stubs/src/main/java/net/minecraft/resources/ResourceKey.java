// Stand-in for Minecraft's ResourceKey: only the members this mod calls.
package net.minecraft.resources;

import net.minecraft.core.Registry;

/** The key of a registry entry. */
public final class ResourceKey<T> {
    private ResourceKey() {}

    /** The key naming a registry. */
    public static <T> ResourceKey<Registry<T>> createRegistryKey(ResourceLocation name) {
        return new ResourceKey<>();
    }
}
