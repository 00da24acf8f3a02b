package com.wellevo.collections_of_optimizations.core;

/** A slot index attached to a scale type. */
public interface ScaleTypeSlot {
    int coo$slot();

    void coo$setSlot(int slot);
}
