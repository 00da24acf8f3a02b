/*
 * Interface for objects that store and return one long tick value.
 */
package com.wellevo.collections_of_optimizations.core;

public interface BscSwingStampHolder {
    long coo$bscSwingTick();

    void coo$setBscSwingTick(long tick);
}
