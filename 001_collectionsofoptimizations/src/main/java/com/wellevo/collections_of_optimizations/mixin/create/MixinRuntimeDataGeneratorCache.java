/*
 * When createCacheRuntimeData is on, replaces Create's RuntimeDataGenerator.insertIntoPack with a
 * replay of the cache. Every entry from CreateRuntimeDataCache.get() is put into the given
 * DynamicPack, and the original method is cancelled so its own generation never runs.
 */
package com.wellevo.collections_of_optimizations.mixin.create;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.CreateRuntimeDataCache;
import com.simibubi.create.foundation.data.RuntimeDataGenerator;
import com.simibubi.create.foundation.pack.DynamicPack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = RuntimeDataGenerator.class, remap = false)
public abstract class MixinRuntimeDataGeneratorCache {
    @Inject(method = "insertIntoPack", at = @At("HEAD"), cancellable = true, require = 0)
    private static void coo$fromCache(final DynamicPack dynamicPack, final CallbackInfo ci) {
        if (!CoOConfig.createCacheRuntimeData) {
            return;
        }

        CreateRuntimeDataCache.get().forEach(dynamicPack::put);
        // Cancelling at HEAD skips the whole original body, so the pack is not filled a second
        // time.
        ci.cancel();
    }
}
