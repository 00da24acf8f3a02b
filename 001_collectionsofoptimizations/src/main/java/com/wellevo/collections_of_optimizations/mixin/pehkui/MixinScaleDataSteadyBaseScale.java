package com.wellevo.collections_of_optimizations.mixin.pehkui;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;

import virtuoel.pehkui.api.ScaleData;

/**
 * Pehkui's {@code ScaleData.getBaseScale(delta)} runs {@code calculateScaleForTick} even when the scale is at rest. When
 * {@code pehkuiSteadyBaseScale} is on, no ticks are left and the base, initial and target scales are all equal, the base scale
 * is returned directly; in every other case the original calculation runs unmodified.
 */
@Mixin(value = ScaleData.class, remap = false)
public abstract class MixinScaleDataSteadyBaseScale {
    @Shadow
    private float baseScale;
    @Shadow
    private float initialScale;
    @Shadow
    private float targetScale;

    /**
     * With require = 0, getBaseScale keeps its original behaviour if the call is not found.
     */
    @WrapOperation(method = "getBaseScale(F)F",
            at = @At(value = "INVOKE", target = "Lvirtuoel/pehkui/api/ScaleData;calculateScaleForTick(IF)F"),
            require = 0)
    private float coo$steadyBaseScale(ScaleData scaleData, int ticks, float delta, Operation<Float> original) {
        // The comparisons use exact float equality. Any difference, however small, or any
        // remaining tick sends the call to calculateScaleForTick.
        if (CoOConfig.pehkuiSteadyBaseScale
                && ticks == 0 && this.baseScale == this.targetScale && this.initialScale == this.targetScale) {
            return this.baseScale;
        }
        return original.call(scaleData, ticks, delta);
    }
}
