// Stand-in for Minecraft's Holder: only the members this mod calls.
package net.minecraft.core;

import java.util.Collection;
import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.resources.ResourceKey;

/** A reference to a registry value. */
public interface Holder<T> {
    T value();


    /** A holder bound to a registered value and its tags. */
    class Reference<T> implements Holder<T> {
        private final T value;
        private Set<TagKey<T>> tags = Set.of();

        public Reference(T value) {
            this.value = value;
        }

        @Override
        public T value() {
            return value;
        }

        public boolean is(TagKey<T> tag) {
            return tags.contains(tag);
        }

        public void bindTags(Collection<TagKey<T>> tags) {
            this.tags = Set.copyOf(tags);
        }

        private ResourceKey<T> key;

        public Reference(ResourceKey<T> key, T value) {
            this(value);
            this.key = key;
        }

        public ResourceKey<T> key() {
            return key;
        }
    }
}
