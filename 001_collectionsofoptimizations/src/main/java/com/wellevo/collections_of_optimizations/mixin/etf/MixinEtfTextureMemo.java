package com.wellevo.collections_of_optimizations.mixin.etf;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import traben.entity_texture_features.features.ETFManager;
import traben.entity_texture_features.features.texture_handlers.ETFTexture;

/**
 * Memoises {@link ETFManager#getOrCreateETFTexture} per id. Null results are not cached, and the
 * cache is dropped wholesale once it reaches 8192 entries.
 */
@Mixin(value = ETFManager.class, remap = false)
public abstract class MixinEtfTextureMemo {

    @Unique private final ConcurrentHashMap<ResourceLocation, ETFTexture> coo$textures = new ConcurrentHashMap<>();

    @WrapMethod(method = "getOrCreateETFTexture", require = 0)
    private ETFTexture coo$memoTexture(ResourceLocation id, Operation<ETFTexture> original) {
        // Null ids bypass the cache because ConcurrentHashMap rejects null keys.
        if (!CoOConfig.etfTextureMemo || id == null) return original.call(id);
        ETFTexture texture = coo$textures.get(id);
        if (texture != null) return texture;
        // Concurrent misses may build the texture twice; the last put wins.
        texture = original.call(id);
        // Null results are not stored, so a later call for the same id builds again.
        if (texture != null) {
            // The size check and the clear are not atomic with concurrent puts, so the 8192 limit
            // is approximate.
            if (coo$textures.size() >= 8192) coo$textures.clear();
            coo$textures.put(id, texture);
        }
        return texture;
    }
}
