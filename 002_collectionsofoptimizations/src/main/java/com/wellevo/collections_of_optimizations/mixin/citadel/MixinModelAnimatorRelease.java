/*
 * Each ModelAnimator registers itself with ClientUnloadRelease when it is constructed. By
 * implementing Releasable, the animator lets that registry clear its shadowed entity field later.
 */
package com.wellevo.collections_of_optimizations.mixin.citadel;

import com.github.alexthe666.citadel.animation.IAnimatedEntity;
import com.github.alexthe666.citadel.client.model.ModelAnimator;
import com.wellevo.collections_of_optimizations.core.ClientUnloadRelease;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Registers every Citadel {@link ModelAnimator} with {@link ClientUnloadRelease}; on release the animator drops
 * its reference to the animated entity so it no longer keeps that entity alive.
 */
@Mixin(value = ModelAnimator.class, remap = false)
public abstract class MixinModelAnimatorRelease implements ClientUnloadRelease.Releasable {

    @Shadow(remap = false) private IAnimatedEntity entity;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void coo$track(CallbackInfo ci) {
        // Tracking happens at RETURN, so the animator is fully constructed before it is handed to
        // the registry.
        ClientUnloadRelease.track(this);
    }

    @Override
    public void coo$release() {
        // Only this field is cleared; nothing else in the animator is reset.
        entity = null;
    }
}
