// Stand-in for Minecraft's Registry: only the members this mod calls.
package net.minecraft.core;

import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import net.minecraft.resources.ResourceKey;

/** A registry's values, in registration order. */
public interface Registry<T> extends Iterable<T> {

    default Stream<T> stream() {
        return StreamSupport.stream(spliterator(), false);
    }

    Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key);
}
