package com.wellevo.collections_of_optimizations.core;

/**
 * Marks a DynamicBakedModelProvider instance during whose use model swaps may be deferred by
 * LazyModelSwaps.
 */
public interface LazySwapHook {}
