/*
 * Calls OutlineOverlaySkip.beginOverlay on entering doEntityOutline and endOverlay on its normal
 * return, pairing the two around the outline draw.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.OutlineOverlaySkip;

import net.minecraft.client.renderer.LevelRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Brackets {@code doEntityOutline} so {@link OutlineOverlaySkip} knows the outline overlay is being rendered. */
@Mixin(LevelRenderer.class)
public abstract class MixinLevelRendererOutlineSkip {

    @Inject(method = "doEntityOutline", at = @At("HEAD"))
    private void coo$beginOutlineOverlay(CallbackInfo ci) {
        OutlineOverlaySkip.beginOverlay();
    }

    /**
     * RETURN injects before every return instruction, so each exit that returns normally reaches
     * endOverlay.
     */
    @Inject(method = "doEntityOutline", at = @At("RETURN"))
    private void coo$endOutlineOverlay(CallbackInfo ci) {
        OutlineOverlaySkip.endOverlay();
    }
}
