/*
 * A 64-bit FNV-1a hash of a pack path, "namespace/path" in UTF-8, computed from the bytes of a
 * stored path. 0 means "no hash": a real hash that comes out as 0 is moved to 1.
 */
package com.wellevo.collections_of_optimizations.core;

/** Hashes of {@code namespace/path} pack paths, from their bytes. */
public final class PackPathHash {
    private static final long OFFSET = 0xcbf29ce484222325L;
    private static final long PRIME = 0x100000001b3L;

    private PackPathHash() {}

    /** The hash of {@code utf8[from, to)}; never 0. */
    public static long of(byte[] utf8, int from, int to) {
        long hash = OFFSET;
        for (int i = from; i < to; i++) {
            hash = (hash ^ (utf8[i] & 0xFF)) * PRIME;
        }
        return hash == 0 ? 1 : hash;
    }
}
