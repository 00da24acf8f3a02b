/*
 * Cancels Options.save while ModLoader reports an invalid loading state, so the stored options are
 * left untouched. Once loading is valid again, saving proceeds normally.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import net.minecraft.client.Options;
import net.minecraftforge.fml.ModLoader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Options.class)
public abstract class MixinOptionsSaveGuard {

   @Inject(method = "save", at = @At("HEAD"), cancellable = true)
   private void coo$keepOptionsOnFailedLoad(CallbackInfo ci) {
      if (!ModLoader.isLoadingStateValid()) {
         ci.cancel();
      }
   }
}
