/*
 * Memoizes the RenderType built by getGlowingEffect and getSolarFlare for each texture. A HEAD
 * inject returns a cached value and cancels the original, and a RETURN inject stores what the
 * original built. Each method has its own map, and both bypass the cache when the config flag is
 * off or the texture is null.
 */
package com.wellevo.collections_of_optimizations.mixin.mowziesmobs;

import com.bobmowzie.mowziesmobs.client.render.MMRenderType;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Caches Mowzie's Mobs' glow / solar-flare {@link RenderType}s per texture in concurrent maps,
 * each holding at most 256 entries.
 */
@Mixin(value = MMRenderType.class, remap = false)
public abstract class MixinMowzieRenderTypeCache {

    /**
     * Holds glow results; entries are never removed, so a stored type is reused until the game
     * exits.
     */
    @Unique
    private static final ConcurrentHashMap<ResourceLocation, RenderType> GLOW = new ConcurrentHashMap<>();
    @Unique
    private static final ConcurrentHashMap<ResourceLocation, RenderType> FLARE = new ConcurrentHashMap<>();

    @Inject(method = "getGlowingEffect", at = @At("HEAD"), cancellable = true)
    private static void coo$glowCached(ResourceLocation texture, CallbackInfoReturnable<RenderType> cir) {
        // A hit calls setReturnValue, which cancels the call so no new type is built; a miss
        // leaves r null and lets the original run.
        var r = CoOConfig.mowziesmobsRenderTypeCache && texture != null ? GLOW.get(texture) : null;
        if (r != null) cir.setReturnValue(r);
    }

    @Inject(method = "getGlowingEffect", at = @At("RETURN"))
    private static void coo$glowStore(ResourceLocation texture, CallbackInfoReturnable<RenderType> cir) {
        // Once 256 textures are stored, further textures are rebuilt on every call and never
        // cached; putIfAbsent keeps the first type stored for a texture.
        if (CoOConfig.mowziesmobsRenderTypeCache && texture != null && GLOW.size() < 256)
            GLOW.putIfAbsent(texture, cir.getReturnValue());
    }

    @Inject(method = "getSolarFlare", at = @At("HEAD"), cancellable = true)
    private static void coo$flareCached(ResourceLocation texture, CallbackInfoReturnable<RenderType> cir) {
        var r = CoOConfig.mowziesmobsRenderTypeCache && texture != null ? FLARE.get(texture) : null;
        if (r != null) cir.setReturnValue(r);
    }

    @Inject(method = "getSolarFlare", at = @At("RETURN"))
    private static void coo$flareStore(ResourceLocation texture, CallbackInfoReturnable<RenderType> cir) {
        if (CoOConfig.mowziesmobsRenderTypeCache && texture != null && FLARE.size() < 256)
            FLARE.putIfAbsent(texture, cir.getReturnValue());
    }
}
