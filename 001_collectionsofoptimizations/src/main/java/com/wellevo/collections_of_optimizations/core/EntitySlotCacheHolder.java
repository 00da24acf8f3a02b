package com.wellevo.collections_of_optimizations.core;

/** A cached boolean per entity, tagged with the generation it was stored for. */
public interface EntitySlotCacheHolder {
    int coo$slotCacheGeneration();
    /**
     * The value counts only while coo$slotCacheGeneration matches the caller's current generation.
     */
    boolean coo$slotCacheValue();
    void coo$storeSlotCache(int generation, boolean value);
}
