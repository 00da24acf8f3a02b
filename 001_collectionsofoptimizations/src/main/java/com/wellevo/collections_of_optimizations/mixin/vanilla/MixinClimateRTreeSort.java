/*
 * Replaces the R-tree's static sort, when config allows, with one that computes each node's
 * per-dimension centre once. It then sorts an index array by those centres, writes the nodes back
 * into the list in that order and cancels the vanilla sort.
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

@Mixin(targets = "net.minecraft.world.level.biome.Climate$RTree")
public abstract class MixinClimateRTreeSort {

    @Inject(method = "sort", at = @At("HEAD"), cancellable = true, require = 0)
    private static void coo$sortByPrecomputedCenters(List<?> nodes, int steps, int start, boolean wrap, CallbackInfo ci) {
        if (!CoOConfig.vanillaFastBiomeTreeSort) return;

        int count = nodes.size();
        Object[] array = nodes.toArray();

        long[][] centers = new long[count][steps];
        for (int i = 0; i < count; i++) {
            Climate.Parameter[] space = ((ClimateRTreeNodeAccessor) array[i]).coo$parameterSpace();
            long[] row = centers[i];
            for (int j = 0; j < steps; j++) {
                // The centre is the midpoint of the parameter's two bounds, using integer division
                // that truncates toward zero, and wrap uses its absolute value: bounds -4 and 2
                // give centre -1 and key 1.
                long center = (space[j].f_186813_() + space[j].f_186814_()) / 2L;
                row[j] = wrap ? Math.abs(center) : center;
            }
        }

        // Boxed indices allow a comparator sort; Arrays.sort on objects is stable, so nodes with
        // equal keys keep their prior relative order.
        Integer[] order = new Integer[count];
        for (int i = 0; i < count; i++) order[i] = i;
        Arrays.sort(order, (a, b) -> {
            long[] ca = centers[a];
            long[] cb = centers[b];
            for (int j = 0; j < steps; j++) {
                // Dimensions are compared starting at start and wrapping around: with steps 3 and
                // start 1, the order is 1, 2, 0.
                int dim = (start + j) % steps;
                int c = Long.compare(ca[dim], cb[dim]);
                if (c != 0) return c;
            }
            return 0;
        });

        List<Object> list = (List<Object>) nodes;
        for (int i = 0; i < count; i++) {
            // The nodes are read from the toArray snapshot, so overwriting list slots in place
            // cannot lose a node.
            list.set(i, array[order[i]]);
        }
        ci.cancel();
    }
}
