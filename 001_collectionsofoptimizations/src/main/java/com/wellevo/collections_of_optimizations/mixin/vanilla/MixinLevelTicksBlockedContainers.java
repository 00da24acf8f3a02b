/*
 * Wraps the chunk-ticking check inside LevelTicks.sortContainersToTick. The original predicate
 * still decides the result. When it reports a non-ticking chunk and the config flag is on, the
 * value of the current container's map entry is set to gameTime + 20 before the original result is
 * returned.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.wellevo.collections_of_optimizations.CoOConfig;

import it.unimi.dsi.fastutil.longs.Long2LongMap;

import java.util.function.LongPredicate;

import net.minecraft.world.ticks.LevelTicks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Defers a tick container 20 ticks into the future when its chunk is not ticking. */
@Mixin(value = LevelTicks.class, remap = false)
public abstract class MixinLevelTicksBlockedContainers {
    @WrapOperation(
            method = "sortContainersToTick",
            at = @At(value = "INVOKE", target = "Ljava/util/function/LongPredicate;test(J)Z")
    )
    private boolean coo$deferBlockedContainer(final LongPredicate chunkCheck, final long chunkPos, final Operation<Boolean> original, @Local final Long2LongMap.Entry entry, @Local(argsOnly = true) final long gameTime) {
        final boolean ticking = original.call(chunkCheck, chunkPos);
        if (!ticking && CoOConfig.vanillaDeferBlockedTickContainers) {
            // At gameTime 1000 the entry's value becomes 1020. The entry is the loop's current
            // Long2LongMap entry, captured with @Local.
            entry.setValue(gameTime + 20L);
        }
        // The unchanged result is returned, so the caller's own handling of blocked chunks stays
        // as before.
        return ticking;
    }
}
