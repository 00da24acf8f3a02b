/*
 * A 64-bit FNV-1a hash of a pack path, "namespace/path" in UTF-8, computed either from the bytes
 * of a stored path or from the namespace and path strings without building the joined string.
 * Both forms give the same value for the same path. 0 means "no hash": a real hash that comes out
 * as 0 is moved to 1, and the string form gives 0 for a non-ASCII path, whose UTF-8 bytes it does
 * not encode.
 */
package com.wellevo.collections_of_optimizations.core;

/** Hashes of {@code namespace/path} pack paths, from bytes or from strings. */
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

    /** The hash of {@code namespace + "/" + path}, or 0 when either holds a non-ASCII character. */
    public static long of(String namespace, String path) {
        long hash = OFFSET;
        for (int i = 0; i < namespace.length(); i++) {
            char c = namespace.charAt(i);
            if (c >= 0x80) return 0;
            hash = (hash ^ c) * PRIME;
        }
        hash = (hash ^ '/') * PRIME;
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (c >= 0x80) return 0;
            hash = (hash ^ c) * PRIME;
        }
        return hash == 0 ? 1 : hash;
    }
}
