/*
 * Injects at the head of the raccoon begging goal's canUse and forces false on ticks outside the
 * raccoon's slot, letting the original check decide on the remaining ticks. The interval is read
 * from the config on every call.
 */
package com.wellevo.collections_of_optimizations.mixin.alexsmobs;

import com.github.alexthe666.alexsmobs.entity.EntityRaccoon;
import com.github.alexthe666.alexsmobs.entity.ai.RaccoonAIBeg;
import com.wellevo.collections_of_optimizations.CoOConfig;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets the raccoon begging goal look for a start only once every configured interval of ticks.
 *
 * While {@code delayTemptCounter} is not positive, {@code canUse} fails on every tick except
 * those where tick count plus entity id is a multiple of the interval, so raccoons are spread
 * over different ticks. An interval of 1 or less leaves the goal unchanged.
 */
@Mixin(value = RaccoonAIBeg.class, remap = false)
public abstract class MixinRaccoonBegScan {

    @Shadow
    @Final
    protected EntityRaccoon raccoon;

    @Shadow
    private int delayTemptCounter;

    @Inject(method = "canUse", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$scanLessOften(CallbackInfoReturnable<Boolean> cir) {
        int interval = CoOConfig.alexsmobsRaccoonBegInterval;
        // Adding the entity id staggers raccoons: with interval 4, a raccoon with id 7 may pass at
        // tick counts 1, 5, 9 and so on, since 1+7 = 8. While delayTemptCounter is positive, the
        // original check runs every tick.
        if (interval > 1 && delayTemptCounter <= 0 && (raccoon.tickCount + raccoon.getId()) % interval != 0) {
            cir.setReturnValue(false);
        }
    }
}
