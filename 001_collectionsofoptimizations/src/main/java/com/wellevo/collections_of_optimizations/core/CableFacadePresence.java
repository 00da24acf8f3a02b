package com.wellevo.collections_of_optimizations.core;

/**
 * Whether any Cable Facades facade may exist on this side, so that non-server block-state queries
 * can skip the facade lookup when none does. No client-side record of facades is kept, so presence
 * is always assumed and the lookups always run.
 */
public final class CableFacadePresence {
    private CableFacadePresence() {}

    public static boolean any() {
        return true;
    }
}
