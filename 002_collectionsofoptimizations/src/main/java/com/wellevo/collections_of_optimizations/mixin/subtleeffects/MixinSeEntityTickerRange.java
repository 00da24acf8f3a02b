/*
 * Applies the same redirect as MixinSeEntityManagerRange to EntityTicker.tick. The second
 * isEntityInRange call there goes to SubtleEffectsRange.innerRange when the range-once option is
 * on, and the first call is unchanged.
 */
package com.wellevo.collections_of_optimizations.mixin.subtleeffects;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.SubtleEffectsRange;

import einstein.subtle_effects.ticking.tickers.entity.EntityTicker;
import einstein.subtle_effects.ticking.tickers.entity.EntityTickerManager;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Forward the second range test in the ticker's {@code tick} to
 * {@link SubtleEffectsRange#innerRange} when enabled.
 */
@Mixin(value = EntityTicker.class, remap = false)
public abstract class MixinSeEntityTickerRange {

    @Redirect(
            method = "tick",
            at = @At(value = "INVOKE",
                    target = "Leinstein/subtle_effects/ticking/tickers/entity"
                            + "/EntityTickerManager;isEntityInRange(Lnet/minecraft/world/entity/Entity;I)Z",
                    ordinal = 1))
    private boolean coo$inner(Entity entity, int radius) {
        // The flag is read on every call. With it off, the original static check runs with the
        // same entity and radius.
        return CoOConfig.subtleeffectsRangeOnce
                ? SubtleEffectsRange.innerRange(entity, radius)
                : EntityTickerManager.isEntityInRange(entity, radius);
    }
}
