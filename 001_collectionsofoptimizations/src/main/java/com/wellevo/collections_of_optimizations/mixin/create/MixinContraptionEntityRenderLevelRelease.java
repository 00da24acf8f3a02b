/*
 * Hooks the end of Create's AbstractContraptionEntity.onRemovedFromWorld. It reads the
 * contraption's client object through ContraptionClientAccessor and passes it to
 * ContraptionRenderLevelRelease.release, but only when createReleaseContraptionRenderLevels is
 * set.
 */
package com.wellevo.collections_of_optimizations.mixin.create;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ContraptionRenderLevelRelease;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.Contraption;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = AbstractContraptionEntity.class, remap = false)
public abstract class MixinContraptionEntityRenderLevelRelease {
    @Shadow
    protected Contraption contraption;

    @Inject(method = "onRemovedFromWorld", at = @At("TAIL"), require = 0)
    private void coo$releaseRenderLevel(CallbackInfo ci) {
        // Skips when the option is off, when no contraption is attached, or when the entity's
        // level returns false from m_5776_().
        if (!CoOConfig.createReleaseContraptionRenderLevels || this.contraption == null || !((AbstractContraptionEntity) (Object) this).m_9236_().m_5776_()) {
            return;
        }

        Object clientContraption = ((ContraptionClientAccessor) this.contraption).coo$clientContraption().get();
        // The reference can be empty, so release is called only with a non-null object.
        if (clientContraption != null) {
            ContraptionRenderLevelRelease.release(clientContraption);
        }
    }
}
