package com.wellevo.collections_of_optimizations.core;

/**
 * A single shared all-zero buffer of 1024 longs for empty height data.
 */
public final class XaeroEmptyHeights {
    private XaeroEmptyHeights() {
    }

    /**
     * Shared by every user, so it must never be written to.
     */
    public static final long[] SHARED = new long[1024];
}
