/*
 * Answers the climate r-tree search from a flattened tree, built once per r-tree under a lock and
 * then read without locking. A search goes to the original method when the config flag is off or
 * FlatClimateTree.checking() is true. The metric argument is coerced to Object, and the flat tree
 * itself decides whether it accepts the metric.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.FlatClimateTree;

import net.minecraft.world.level.biome.Climate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Answers the climate r-tree search from a flattened tree built once per r-tree. Falls back to vanilla when the
 * flat tree is unusable, does not accept the metric, or finds nothing.
 */
@Mixin(targets = "net.minecraft.world.level.biome.Climate$RTree", remap = false)
public abstract class MixinClimateRTreeFlatSearch {
    /**
     * Volatile, so a tree published inside coo$build is seen by other threads without taking the
     * lock.
     */
    @Unique private volatile FlatClimateTree coo$flat;

    @Inject(method = "search", at = @At("HEAD"), cancellable = true)
    private void coo$flatSearch(Climate.TargetPoint target, @Coerce Object metric,
            CallbackInfoReturnable<Object> cir) {
        // While FlatClimateTree.checking() is true, the hook stands aside and the original search
        // runs.
        if (!CoOConfig.vanillaFlatBiomeSearch || FlatClimateTree.checking()) return;

        FlatClimateTree flat = coo$flat;
        if (flat == null) flat = coo$build(metric);
        // The tree is built from the metric of the first search. A later search whose metric it
        // does not accept uses the original path.
        if (!flat.usable() || !flat.acceptsMetric(metric)) return;

        Object leaf = flat.search(target);
        if (leaf != null) cir.setReturnValue(leaf);
    }

    @Unique
    private synchronized FlatClimateTree coo$build(Object metric) {
        // The field is read again under the lock, so two threads racing past the null check build
        // only one tree.
        FlatClimateTree flat = coo$flat;
        if (flat == null) {
            flat = FlatClimateTree.build(this, metric);
            coo$flat = flat;
        }
        return flat;
    }
}
