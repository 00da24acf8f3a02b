/*
 * Holds GeckoLib's animation frame time at 1.0 for an animatable that reports a pending spread
 * catch-up, and passes the real value through otherwise.
 */
package com.wellevo.collections_of_optimizations.mixin.geckolib;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.sugar.Local;
import com.wellevo.collections_of_optimizations.core.SpreadEntityTicks;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

/**
 * While an animatable has a pending spread catch-up, {@code handleAnimations} sees a frame time of
 * {@code 1.0} instead of {@code Minecraft.getFrameTime()}.
 */
@Mixin(value = GeoModel.class, remap = false)
public abstract class MixinGeoModelSpreadFrameTime {

    /**
     * remap = true is set here because the target Minecraft.getFrameTime needs remapping even
     * though the class sets remap = false. The argsOnly local is the GeoAnimatable argument of
     * handleAnimations.
     */
    @ModifyExpressionValue(
            method = "handleAnimations",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Minecraft;getFrameTime()F"),
            remap = true,
            require = 0)
    private float coo$heldFrameTime(float realFrameTime, @Local(argsOnly = true) GeoAnimatable animatable) {
        // Both conditions must hold: a real frame time of 0.37 becomes 1.0 only for a Pending
        // animatable whose coo$spreadPending() is true, and any other animatable keeps 0.37.
        return animatable instanceof SpreadEntityTicks.Pending pending && pending.coo$spreadPending()
                ? 1.0f
                : realFrameTime;
    }
}
