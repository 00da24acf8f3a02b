/*
 * When a render target is garbage-collected while f_83920_ is above -1 and the config flag is on,
 * finalize reports its class name and five shadowed ints to RenderTargetLeaks.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.RenderTargetLeaks;
import com.mojang.blaze3d.pipeline.RenderTarget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(RenderTarget.class)
public abstract class MixinRenderTargetLeakFree {

   @Shadow
   public int f_83915_;
   @Shadow
   public int f_83916_;
   @Shadow
   public int f_83920_;
   @Shadow
   protected int f_83923_;
   @Shadow
   protected int f_83924_;

   @Override
   protected void finalize() throws Throwable {
      try {
         if (this.f_83920_ > -1 && CoOConfig.vanillaFreeLeakedRenderTargets) {
            RenderTargetLeaks.report(this.getClass().getName(), this.f_83915_, this.f_83916_, this.f_83920_, this.f_83923_, this.f_83924_);
         }
      } finally {
         // The superclass finalizer always runs, even if reporting throws.
         super.finalize();
      }
   }
}
