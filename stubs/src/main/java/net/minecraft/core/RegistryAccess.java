// Stand-in for Minecraft's RegistryAccess: only the members this mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import java.util.stream.Stream;

/** Access to the registries of a world. */
public interface RegistryAccess {
    <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key);

    default <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return Stream::empty;
    }
}
