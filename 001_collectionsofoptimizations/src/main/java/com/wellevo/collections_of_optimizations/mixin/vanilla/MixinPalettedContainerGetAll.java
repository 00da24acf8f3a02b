/*
 * Hands getAll to PaletteStorage.forEachValue when the config flag is on, feeding the current
 * palette and storage to the consumer. The original loop runs when the flag is off or the helper
 * returns false.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.PaletteStorage;

import java.util.function.Consumer;

import net.minecraft.world.level.chunk.PalettedContainer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = PalettedContainer.class, remap = false)
public abstract class MixinPalettedContainerGetAll<T> {

   @Shadow
   private volatile PalettedContainer.Data<T> data;

   @Inject(method = "getAll", at = @At("HEAD"), cancellable = true, require = 0)
   private void coo$listWithMask(Consumer<T> consumer, CallbackInfo ci) {
      // The data field is volatile and can be replaced. Reading it once keeps the palette and
      // storage from the same snapshot.
      PalettedContainer.Data<T> current = data;
      if (CoOConfig.vanillaListPaletteWithMask && PaletteStorage.forEachValue(current.palette(), current.storage(), consumer)) {
         ci.cancel();
      }
   }
}
