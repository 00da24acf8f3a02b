/*
 * Caches the string built by ResourceLocation.toString on the instance, so later calls return it
 * without building it again.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(ResourceLocation.class)
public abstract class MixinResourceLocationStringCache {

   @Unique
   private String coo$string;

   @WrapMethod(method = "toString")
   private String coo$cachedString(Operation<String> original) {
      String cached = coo$string;
      // A stored string is returned even after the config flag is turned off; the flag only
      // controls storing.
      if (cached != null) {
         return cached;
      }
      String built = original.call();
      // Only instances of exactly ResourceLocation store the result; subclasses build their string
      // on every call.
      if (CoOConfig.vanillaCacheResourceLocationString && getClass() == ResourceLocation.class) {
         coo$string = built;
      }
      return built;
   }
}
