package com.wellevo.collections_of_optimizations.core;

import net.minecraftforge.common.util.LazyOptional;

/**
 * Accessors for the IaF entity data an entity holds.
 */
public interface IafEntityDataHolder {
    LazyOptional<?> coo$getIafEntityData();
    /**
     * The getter and the setter exchange the same untyped LazyOptional.
     */
    void coo$setIafEntityData(LazyOptional<?> data);
}
