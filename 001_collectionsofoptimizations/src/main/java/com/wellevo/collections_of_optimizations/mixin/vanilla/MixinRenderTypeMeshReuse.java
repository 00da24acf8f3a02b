/*
 * Brackets each RenderType.end call, with EntityMeshReuse.flushBegin at its head and flushEnd at
 * its return.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.EntityMeshReuse;

import net.minecraft.client.renderer.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RenderType.class)
public abstract class MixinRenderTypeMeshReuse {

   @Inject(method = "end", at = @At("HEAD"))
   private void coo$meshReuseFlushBegin(CallbackInfo ci) {
      EntityMeshReuse.flushBegin();
   }

   /**
    * A RETURN injection hooks normal returns only, so flushEnd is not called if end throws after
    * flushBegin.
    */
   @Inject(method = "end", at = @At("RETURN"))
   private void coo$meshReuseFlushEnd(CallbackInfo ci) {
      EntityMeshReuse.flushEnd();
   }
}
