/*
 * Puts XaeroColorCache in front of BlockTextureColorUtils.getUncachedTextureColor. With
 * xaerolibPersistBlockColors on, a hit keyed by identifier and exceptionOnBlack returns before the
 * original body runs, and a miss stores the computed colour at RETURN. requestCachedColoursClear
 * resets this cache first whatever the setting, so both caches are cleared together.
 */
package com.wellevo.collections_of_optimizations.mixin.xaerolib;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.XaeroColorCache;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xaero.lib.client.level.block.BlockTextureColorUtils;

@Mixin(value = BlockTextureColorUtils.class, remap = false)
public abstract class MixinBlockTextureColorCache {

    @Inject(method = "requestCachedColoursClear", at = @At("HEAD"))
    private void coo$clearColors(CallbackInfo ci) {
        XaeroColorCache.reset();
    }

    @Inject(method = "getUncachedTextureColor", at = @At("HEAD"), cancellable = true)
    private void coo$cachedColor(ResourceLocation identifier, boolean exceptionOnBlack, CallbackInfoReturnable<Integer> cir) {
        if (!CoOConfig.xaerolibPersistBlockColors) return;
        Integer color = XaeroColorCache.get(identifier, exceptionOnBlack);
        if (color != null) cir.setReturnValue(color);
    }

    @Inject(method = "getUncachedTextureColor", at = @At("RETURN"))
    private void coo$storeColor(ResourceLocation identifier, boolean exceptionOnBlack, CallbackInfoReturnable<Integer> cir) {
        if (!CoOConfig.xaerolibPersistBlockColors) return;
        // If the original method throws, this RETURN callback is not reached, so a failed lookup
        // is never stored.
        XaeroColorCache.put(identifier, exceptionOnBlack, cir.getReturnValueI());
    }

}
