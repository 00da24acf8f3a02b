/*
 * Caches the formatted armor texture path inside ItemArmorGeoLayer.getVanillaArmorResource, so
 * repeated calls with the same template and arguments skip String.format. Only that one format
 * call is wrapped; the rest of the method runs unchanged.
 */
package com.wellevo.collections_of_optimizations.mixin.geckolib;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ArmorPathCache;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

import software.bernie.geckolib.renderer.layer.ItemArmorGeoLayer;

/**
 * Memoizes {@link ItemArmorGeoLayer#getVanillaArmorResource}'s resource-path
 * string: the {@code String.format} result is cached in {@link ArmorPathCache},
 * keyed by the format and its arguments. Disable via {@code forgeArmorTexturePathCache}.
 */
@Mixin(value = ItemArmorGeoLayer.class, remap = false)
public abstract class MixinGeoArmorResourcePath {

    @WrapOperation(
            method = "getVanillaArmorResource",
            at = @At(value = "INVOKE", target = "Ljava/lang/String;format(Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/String;"),
            require = 0)
    private String coo$cachedArmorPath(String template, Object[] args, Operation<String> original) {
        // With the flag off, the original format runs and the cache is neither read nor written.
        if (!CoOConfig.forgeArmorTexturePathCache) {
            return original.call(template, args);
        }
        String hit = ArmorPathCache.get(null, template, args);
        if (hit != null) {
            return hit;
        }
        // On a miss, the path is formatted once and stored, and the method returns whatever
        // ArmorPathCache.put returns for it.
        return ArmorPathCache.put(null, template, args, original.call(template, args));
    }
}
