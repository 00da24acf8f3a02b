/*
 * Makes the follow-shield-guards goal run its start check less often by cancelling canUse at its
 * head on most ticks, using the owning guard's tick count and entity id.
 */
package com.wellevo.collections_of_optimizations.mixin.guardvillagers;

import com.wellevo.collections_of_optimizations.CoOConfig;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import tallestegg.guardvillagers.common.entities.Guard;

/**
 * PERF — throttles {@code FollowShieldGuards.canUse}. With an interval above 1, a guard only
 * scans on ticks where {@code (tickCount + id) % interval == 0}; on other ticks the goal reports
 * it cannot start. The entity id staggers the scans across guards.
 */
@Mixin(targets = "tallestegg.guardvillagers.common.entities.Guard$FollowShieldGuards", remap = false)
public abstract class MixinGuardFollowShieldScan {

    @Shadow @Final private Guard taskOwner;

    @Inject(method = "canUse", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$scanLessOften(CallbackInfoReturnable<Boolean> cir) {
        int interval = CoOConfig.guardvillagersShieldFollowInterval;
        // With interval 4, a guard with id 10 checks at tickCount 2, 6, 10 and so on, since (2 +
        // 10) % 4 == 0; an interval of 0 or 1 leaves every tick to the original check.
        if (interval > 1 && (this.taskOwner.tickCount + this.taskOwner.getId()) % interval != 0) {
            cir.setReturnValue(false);
        }
    }
}
