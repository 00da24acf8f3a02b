/*
 * Lets the climate R-tree answer search through a lazily built FlatClimateTree when config allows.
 * The flat tree is built once per R-tree, under the instance lock, from the first metric seen. The
 * vanilla search runs instead whenever the flat tree is unusable, rejects the metric or finds
 * nothing, or while FlatClimateTree.checking() is true.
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

@Mixin(targets = "net.minecraft.world.level.biome.Climate$RTree")
public abstract class MixinClimateRTreeFlatSearch {

    /**
     * Volatile so that a tree published by coo$build is seen fully by threads that read it without
     * taking the lock.
     */
    @Unique
    private volatile FlatClimateTree coo$flat;

    @Inject(method = "search", at = @At("HEAD"), cancellable = true)
    private void coo$flatSearch(Climate.TargetPoint target, @Coerce Object metric, CallbackInfoReturnable<Object> cir) {
        if (!CoOConfig.vanillaFlatBiomeSearch || FlatClimateTree.checking()) return;

        FlatClimateTree flat = this.coo$flat;
        if (flat == null) {
            flat = coo$build(metric);
        }
        // An unusable flat tree or a metric it doesn't accept → vanilla search.
        if (!flat.usable() || !flat.acceptsMetric(metric)) {
            return;
        }
        Object found = flat.search(target);
        // A null result leaves the return value unset, so the vanilla search runs after this hook.
        if (found != null) {
            cir.setReturnValue(found);
        }
    }

    /**
     * The second read under the lock stops two threads that both saw null from building twice. A
     * tree that turns out unusable is still stored and reused.
     */
    @Unique
    private synchronized FlatClimateTree coo$build(Object metric) {
        FlatClimateTree flat = this.coo$flat;
        if (flat == null) {
            flat = FlatClimateTree.build(this, metric);
            this.coo$flat = flat;
        }
        return flat;
    }
}
