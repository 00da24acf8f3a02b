// Stand-in for Minecraft's RegistryAccess: only the members this mod calls.
package net.minecraft.core;

import java.util.List;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;

/** Access to the registries of a world. */
public interface RegistryAccess {
    <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key);

    default <T> HolderLookup.RegistryLookup<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
        return Stream::empty;
    }

    /** A fixed set of registries, each found by its key. */
    class ImmutableRegistryAccess implements RegistryAccess {
        private final List<? extends WritableRegistry<?>> registries;

        public ImmutableRegistryAccess(List<? extends WritableRegistry<?>> registries) {
            this.registries = List.copyOf(registries);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
            for (WritableRegistry<?> registry : registries) {
                if (registry.key().equals(key)) return (Registry<E>) registry;
            }
            throw new IllegalStateException("Missing registry: " + key.location());
        }
    }
}
