// Stand-in for DataFixerUpper's Codec: only the members this mod calls.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;

/** Encodes and decodes values of one type. */
public interface Codec<A> {
    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    <T> DataResult<T> encode(A input, DynamicOps<T> ops, T prefix);
    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A input) {
        return encode(input, ops, ops.empty());
    }
}
