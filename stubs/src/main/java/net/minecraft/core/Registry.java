// Stand-in for Minecraft's Registry: only the members this mod calls.
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;
import net.minecraft.resources.ResourceKey;

/** A registry's values, in registration order. */
public interface Registry<T> extends Iterable<T> {
    /** The value registered under this name, or null. */
    default T get(ResourceLocation name) {
        return null;
    }

    /** The name a value is registered under, or null. */
    default ResourceLocation getKey(T value) {
        return null;
    }

    default Stream<T> stream() {
        return StreamSupport.stream(spliterator(), false);
    }

    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        throw new IllegalStateException("Missing key in registry: " + key);
    }

    default HolderLookup.RegistryLookup<T> asLookup() {
        return () -> stream().map(Holder.Reference::new);
    }
}
