// Stand-in for Minecraft's Holder: only the members this mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

/** A reference to a registry value. */
public interface Holder<T> {
    T value();

    /** A holder of a registered value, with its key. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;

        public Reference(ResourceKey<T> key, T value) {
            this.key = key;
            this.value = value;
        }

        public ResourceKey<T> key() {
            return key;
        }

        @Override
        public T value() {
            return value;
        }
    }
}
