/*
 * Redirects only the second isEntityInRange call (ordinal 1) in
 * EntityTickerManager.updateTickersForEntity, sending it to SubtleEffectsRange.innerRange when the
 * range-once option is on. The first call is not touched, and the option is read on every call.
 */
package com.wellevo.collections_of_optimizations.mixin.subtleeffects;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.SubtleEffectsRange;

import einstein.subtle_effects.ticking.tickers.entity.EntityTickerManager;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Forward the second range test in the manager's {@code updateTickersForEntity} to
 * {@link SubtleEffectsRange#innerRange} when enabled.
 */
@Mixin(value = EntityTickerManager.class, remap = false)
public abstract class MixinSeEntityManagerRange {

    @Redirect(
            method = "updateTickersForEntity",
            at = @At(value = "INVOKE",
                    target = "Leinstein/subtle_effects/ticking/tickers/entity"
                            + "/EntityTickerManager;isEntityInRange(Lnet/minecraft/world/entity/Entity;I)Z",
                    ordinal = 1))
    private static boolean coo$inner(Entity entity, int radius) {
        // With the option off, this calls the same static isEntityInRange the original line
        // invoked, with the same entity and radius, so the result matches the unmodified method.
        return CoOConfig.subtleeffectsRangeOnce
                ? SubtleEffectsRange.innerRange(entity, radius)
                : EntityTickerManager.isEntityInRange(entity, radius);
    }
}
