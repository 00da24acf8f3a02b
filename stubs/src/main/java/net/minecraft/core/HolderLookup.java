// Stand-in for Minecraft's HolderLookup: only the members this mod calls.
package net.minecraft.core;

import java.util.stream.Stream;

/** Looks up registered holders. */
public interface HolderLookup<T> {
    Stream<Holder.Reference<T>> listElements();

    /** The lookup of one registry. */
    interface RegistryLookup<T> extends HolderLookup<T> {
    }
}
