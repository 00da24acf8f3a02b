/*
 * Replaces two methods of TextureUploadBenchmark. isFinished reports true for every quality type
 * while xaeroworldmapSkipUploadBenchmark is set. getAverage falls back in order to the finished
 * result, then the running mean, then a fixed estimate in nanoseconds.
 */
package com.wellevo.collections_of_optimizations.mixin.xaeroworldmap;

import com.wellevo.collections_of_optimizations.CoOConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

import xaero.map.graphics.TextureUploadBenchmark;

@Mixin(value = TextureUploadBenchmark.class, remap = false)
public abstract class MixinTextureUploadBenchmarkSkip {

    @Shadow private boolean[] finished;
    @Shadow private long[] results;
    @Shadow private long[] accumulators;
    @Shadow private int[] totals;

    @Unique
    private static final long[] coo$ESTIMATED_NANOS = {200_000, 200_000, 200_000, 500_000, 1_000_000, 200_000, 200_000};

    /**
     * @reason Report the benchmark as finished when it is configured to be skipped.
     */
    @Overwrite
    public boolean isFinished(int qualityType) {
        return CoOConfig.xaeroworldmapSkipUploadBenchmark || finished[qualityType];
    }

    /**
     * @reason Fall back to a fixed per-type estimate when nothing has been measured.
     */
    @Overwrite
    public long getAverage(int qualityType) {
        if (finished[qualityType]) return results[qualityType];
        // Integer division of the accumulated time by the sample count gives the running mean.
        if (totals[qualityType] > 0) return accumulators[qualityType] / totals[qualityType];
        // Types beyond the seven-entry table get 1,000,000; type 3 with nothing finished or
        // measured returns 500,000.
        return qualityType < coo$ESTIMATED_NANOS.length ? coo$ESTIMATED_NANOS[qualityType] : 1_000_000;
    }
}
