/*
 * Interface for a node that stores and returns an int flat index.
 */
package com.wellevo.collections_of_optimizations.core;

public interface FlatClimateNode {
    int coo$flatIndex();
    void coo$setFlatIndex(int i);
}
