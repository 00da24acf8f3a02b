/*
 * Offers copyFrom to PaletteStorage.copy, with the source palette and storage plus this data's own
 * palette and storage, when the config flag is on. The original copy runs only if the flag is off
 * or the helper returns false.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.PaletteStorage;

import net.minecraft.util.BitStorage;
import net.minecraft.world.level.chunk.Palette;
import net.minecraft.world.level.chunk.PalettedContainer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PalettedContainer.Data.class, remap = false)
public abstract class MixinPalettedContainerDataCopy<T> {

   @Shadow
   @Final
   private BitStorage storage;
   @Shadow
   @Final
   private Palette<T> palette;

   @Inject(method = "copyFrom", at = @At("HEAD"), cancellable = true, require = 0)
   private void coo$copyByPaletteEntry(Palette<T> from, BitStorage source, CallbackInfo ci) {
      // The flag is tested first, so the helper is not called at all while disabled. A true result
      // is taken to mean this data's storage is already filled.
      if (CoOConfig.vanillaCopyPalettesByEntry && PaletteStorage.copy(from, source, palette, storage)) {
         ci.cancel();
      }
   }
}
