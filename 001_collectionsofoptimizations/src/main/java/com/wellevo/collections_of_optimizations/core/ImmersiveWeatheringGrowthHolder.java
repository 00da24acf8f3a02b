package com.wellevo.collections_of_optimizations.core;

/**
 * Per-block slot for the precomputed block-tick growth plan, so the random tick
 * needs no map lookup.
 */
public interface ImmersiveWeatheringGrowthHolder {

    Object coo$getGrowthPlan();

    void coo$setGrowthPlan(Object plan);
}
