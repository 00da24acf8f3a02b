/*
 * When an AbstractContraptionEntity leaves a client level and the toggle is on, gets its
 * client-side contraption object. It reads this through the ContraptionClientAccessor view of the
 * entity's Contraption and passes any non-null result to ContraptionRenderLevelRelease.release.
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

/** When a contraption entity is removed from a client level, look up its
 *  client-side contraption via the {@code clientContraption} accessor and
 *  release its render level through {@link ContraptionRenderLevelRelease}.
 *  Toggle: {@code CoOConfig.createReleaseContraptionRenderLevels}. remap=false. */
@Mixin(value = AbstractContraptionEntity.class, remap = false)
public abstract class MixinContraptionEntityRenderLevelRelease {

    /**
     * Shadows the entity's contraption field; it can be null, which is checked before it is used.
     */
    @Shadow protected Contraption contraption;

    /**
     * require = 1 makes mixin application fail if onRemovedFromLevel cannot be matched. TAIL runs
     * the release only after the method's own removal logic has finished.
     */
    @Inject(method = "onRemovedFromLevel", at = @At("TAIL"), require = 1)
    private void coo$releaseRenderLevel(CallbackInfo ci) {
        if (!CoOConfig.createReleaseContraptionRenderLevels) return;
        // Client-removed only; our accessor is never touched server-side.
        if (this.contraption == null || !((AbstractContraptionEntity) (Object) this).level().isClientSide())
            return;
        // The cast relies on ContraptionClientAccessor being mixed into Contraption. get() on the
        // holder it returns may give null.
        Object clientContraption = ((ContraptionClientAccessor) this.contraption)
            .coo$clientContraption().get();
        // A null client contraption means there is nothing to release, so the call is skipped.
        if (clientContraption != null) ContraptionRenderLevelRelease.release(clientContraption);
    }
}
