// Stand-in for Minecraft's RegistryOps: only the members this mod calls.
package net.minecraft.resources;

import com.mojang.serialization.DynamicOps;

import java.util.Map;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.core.HolderOwner;
import net.minecraft.core.Registry;

/** A format that can refer to registry entries. */
public abstract class RegistryOps<T> implements DynamicOps<T> {
    public abstract <E> Optional<HolderOwner<E>> owner(ResourceKey<? extends Registry<? extends E>> registry);

    /** Ops that write as the delegate does and are given no registries, so they own no holders. */
    public static <T> RegistryOps<T> create(DynamicOps<T> delegate) {
        return new RegistryOps<>() {
            @Override
            public <E> Optional<HolderOwner<E>> owner(ResourceKey<? extends Registry<? extends E>> registry) {
                return Optional.empty();
            }

            @Override
            public T empty() {
                return delegate.empty();
            }

            @Override
            public T createString(String value) {
                return delegate.createString(value);
            }

            @Override
            public T createBoolean(boolean value) {
                return delegate.createBoolean(value);
            }

            @Override
            public T createList(Stream<T> values) {
                return delegate.createList(values);
            }

            @Override
            public T createMap(Map<T, T> map) {
                return delegate.createMap(map);
            }
        };
    }
}
