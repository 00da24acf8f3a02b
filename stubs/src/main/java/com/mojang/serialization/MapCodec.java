// Stand-in for DataFixerUpper's MapCodec: only the members this mod calls.
package com.mojang.serialization;

/** A codec for the fields of a map. */
public abstract class MapCodec<A> {
}
