/*
 * Replaces the sort of RTree children with one that works out each child's centre in every
 * dimension once, orders a list of indexes by those centres, and writes the nodes back into the
 * caller's list in that order. When the flag is off, the injection returns at once and the
 * original sort runs. Otherwise the original is cancelled after the list has been rewritten.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.level.biome.Climate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Precomputes the center of each parameter so the RTree child sort compares
 * longs instead of recomputing two midpoints per comparison.
 */
@Mixin(targets = "net.minecraft.world.level.biome.Climate$RTree", remap = false)
public abstract class MixinClimateRTreeSort {

    @Inject(method = "sort", at = @At("HEAD"), cancellable = true, require = 0)
    private static void coo$sortByPrecomputedCenters(List<?> children, int size, int dim, boolean midpointToAbs, CallbackInfo ci) {
        // The static flag is read on every call, so a change takes effect on the next sort.
        if (!CoOConfig.vanillaFastBiomeTreeSort) return;

        int count = children.size();
        Object[] nodes = children.toArray();
        // There is one row per child and one column per dimension. If a node's parameter array is
        // shorter than size, indexing it throws.
        long[][] centers = new long[count][size];
        for (int i = 0; i < count; i++) {
            Climate.Parameter[] space = ((ClimateRTreeNodeAccessor) nodes[i]).coo$parameterSpace();
            long[] out = centers[i];
            for (int d = 0; d < size; d++) {
                // Division truncates toward zero, so min -3 and max 0 give -3 / 2 = -1, not -2.
                long midpoint = (space[d].min() + space[d].max()) / 2L;
                out[d] = midpointToAbs ? Math.abs(midpoint) : midpoint;
            }
        }

        // Sort an index permutation against the precomputed centers; the sort is
        // stable, so equal-center siblings keep their relative order.
        Integer[] order = new Integer[count];
        for (int i = 0; i < count; i++) order[i] = i;
        Arrays.sort(order, (a, b) -> {
            long[] ca = centers[a];
            long[] cb = centers[b];
            for (int o = 0; o < size; o++) {
                // The walk starts at dimension dim and wraps around. With size 7 and dim 5 the
                // order is 5, 6, 0, 1, 2, 3, 4, so later dimensions only break ties.
                int dimension = (dim + o) % size;
                int comparison = Long.compare(ca[dimension], cb[dimension]);
                if (comparison != 0) return comparison;
            }
            return 0;
        });

        List<Object> list = (List<Object>) children;
        // This writes through the caller's list, so that list must be mutable. nodes is a snapshot
        // taken before any write, so overwriting slots cannot change which node an index refers
        // to.
        for (int i = 0; i < count; i++) list.set(i, nodes[order[i]]);
        // The original sort is cancelled only after the list has been fully rewritten.
        ci.cancel();
    }
}
