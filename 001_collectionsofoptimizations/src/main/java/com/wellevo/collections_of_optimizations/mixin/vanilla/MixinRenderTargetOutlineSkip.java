/*
 * Links render-target clears with the screen blit through OutlineOverlaySkip. After each clear,
 * the target and the fourth value of f_83921_ go to OutlineOverlaySkip.cleared. At the
 * BufferUploader.draw call inside _blitToScreen, skipsDraw decides whether that draw runs.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.core.OutlineOverlaySkip;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.BufferBuilder;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RenderTarget.class)
public abstract class MixinRenderTargetOutlineSkip {

   @Shadow
   @Final
   private float[] f_83921_;

   @Inject(method = "clear", at = @At("RETURN"))
   private void coo$noteOutlineClear(boolean onOsx, CallbackInfo ci) {
      OutlineOverlaySkip.cleared((RenderTarget) (Object) this, this.f_83921_[3]);
   }

   /**
    * With require = 0, the mod still loads if this call site cannot be found; the original draw is
    * then left unwrapped.
    */
   @WrapOperation(method = "_blitToScreen", at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/vertex/BufferUploader;draw(Lcom/mojang/blaze3d/vertex/BufferBuilder$RenderedBuffer;)V"), require = 0)
   private void coo$skipEmptyOutline(BufferBuilder.RenderedBuffer buffer, Operation<Void> original) {
      if (OutlineOverlaySkip.skipsDraw((RenderTarget) (Object) this)) {
         // A skipped draw still passes the buffer to m_231200_ before returning, instead of
         // handing it to the uploader.
         buffer.m_231200_();
         return;
      }
      original.call(buffer);
   }
}
