/*
 * Gives each thread its own RandomSource, created on that thread's first call, so callers can
 * reuse one generator without sharing it across threads.
 */
package com.wellevo.collections_of_optimizations.core;

import net.minecraft.util.RandomSource;

/** Holds one scratch {@link RandomSource} per thread. */
public final class DeeperDarkerRefs {

    private static final ThreadLocal<RandomSource> SCRATCH_RANDOM = ThreadLocal.withInitial(RandomSource::create);

    private DeeperDarkerRefs() {
    }

    /** Scratch RNG safe to {@linkplain RandomSource#setSeed reseed} before each use. */
    public static RandomSource scratchRandom() {
        return SCRATCH_RANDOM.get();
    }
}
