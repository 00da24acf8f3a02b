/*
 * Registers every ModelAnimator with ClientUnloadRelease as it is constructed. Implements the
 * Releasable hook by clearing the animator's entity field, so whatever ClientUnloadRelease later
 * releases stops referencing its entity.
 */
package com.wellevo.collections_of_optimizations.mixin.citadelup;

import com.citadel.animation.IAnimatedEntity;
import com.citadel.client.model.ModelAnimator;
import com.wellevo.collections_of_optimizations.core.ClientUnloadRelease;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Make ModelAnimator releasable: every animator is tracked on construction,
 *  and on release its entity reference is nulled so the animator no longer
 *  pins the entity. remap=false. */
@Mixin(value = ModelAnimator.class, remap = false)
public abstract class MixinUpModelAnimatorRelease implements ClientUnloadRelease.Releasable {

    /**
     * Shadow binds to the target's private entity field so coo$release can overwrite it.
     */
    @Shadow private IAnimatedEntity entity;

    /**
     * The RETURN injection fires at the end of every constructor, so the animator is tracked only
     * once it is fully built.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void coo$track(CallbackInfo ci) {
        ClientUnloadRelease.track(this);
    }

    @Override
    public void coo$release() {
        // After release, anything on this animator that reads entity sees null.
        this.entity = null; // sever the edge to the entity
    }
}
