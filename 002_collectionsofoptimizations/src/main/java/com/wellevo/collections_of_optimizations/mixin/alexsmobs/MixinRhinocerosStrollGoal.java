/*
 * Injects at the head of the rhinoceros stroll goal's canUse and returns false when the config
 * flag is on and the rhino's trusted-UUID list is empty. The list is read through
 * RhinocerosTrustAccessor. In every other case the goal's own check runs.
 */
package com.wellevo.collections_of_optimizations.mixin.alexsmobs;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.function.BooleanSupplier;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MoveThroughVillageGoal;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Keeps the rhinoceros village stroll goal from starting while the rhino trusts nobody.
 */
@Mixin(targets = "com.github.alexthe666.alexsmobs.entity.EntityRhinoceros$StrollGoal", remap = false)
public abstract class MixinRhinocerosStrollGoal extends MoveThroughVillageGoal {

    /**
     * Exists only to satisfy the superclass constructor; this mixin class is never instantiated
     * itself.
     */
    private MixinRhinocerosStrollGoal(PathfinderMob mob, double speed, boolean onlyAtNight, int distance, BooleanSupplier canDealWithDoors) {
        super(mob, speed, onlyAtNight, distance, canDealWithDoors);
    }

    @Inject(method = "canUse", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$skipUntrusted(CallbackInfoReturnable<Boolean> cir) {
        // A mob that does not implement the accessor falls through to the original canUse.
        if (CoOConfig.alexsmobsRhinoStrollTrustFirst && mob instanceof RhinocerosTrustAccessor rhino && rhino.coo$getTrustedUUIDs().isEmpty()) {
            cir.setReturnValue(false);
        }
    }
}
