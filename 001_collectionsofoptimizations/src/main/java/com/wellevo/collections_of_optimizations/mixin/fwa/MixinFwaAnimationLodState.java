/*
 * Adds per-Animation LOD fields and exposes them to FwaLod through FwaLod.State. The fields are
 * volatile, so writes from one thread are visible to readers on another, and marking an animation
 * for removal tells FwaLod its animation set changed.
 */
package com.wellevo.collections_of_optimizations.mixin.fwa;

import com.wellevo.collections_of_optimizations.core.FwaLod;

import fr.madu59.fwa.anims.Animation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Holds Fancy World Animations' per-Animation LOD state and its bookkeeping frames. markForRemoval is hooked
 * to signal FwaLod that the set of animations changed.
 */
@Mixin(value = Animation.class, remap = false)
public abstract class MixinFwaAnimationLodState implements FwaLod.State {

    @Unique private volatile int coo$state;

    @Unique private volatile long coo$changed;

    /**
     * Starts at -1000 rather than 0 until the first coo$lodRequested(frame) call overwrites it.
     */
    @Unique private volatile long coo$requested = -1000L;

    @Inject(method = "markForRemoval", at = @At("HEAD"))
    private void coo$removalChanged(CallbackInfo ci) { FwaLod.changed(); }

    @Override public int coo$lodState() { return coo$state; }

    /**
     * Sets the state together with the frame value that coo$lodChanged later returns.
     */
    @Override public void coo$lodState(int state, long changed) { coo$state = state; coo$changed = changed; }

    @Override public long coo$lodChanged() { return coo$changed; }

    @Override public long coo$lodRequested() { return coo$requested; }

    @Override public void coo$lodRequested(long frame) { coo$requested = frame; }
}
