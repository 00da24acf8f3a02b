// Stand-in for DataFixerUpper's Codec: only the members this mod calls.
package com.mojang.serialization;

/** Encodes values of a type into a serialized form. */
public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input);
}
