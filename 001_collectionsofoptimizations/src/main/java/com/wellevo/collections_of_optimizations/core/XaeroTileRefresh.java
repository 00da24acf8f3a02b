package com.wellevo.collections_of_optimizations.core;

/**
 * A stored time stamp of when the implementing object was last refreshed.
 */
public interface XaeroTileRefresh {
    long coo$refreshed();

    /**
     * Overwrites the stored time; the getter of the same name returns it.
     */
    void coo$refreshed(long time);
}
