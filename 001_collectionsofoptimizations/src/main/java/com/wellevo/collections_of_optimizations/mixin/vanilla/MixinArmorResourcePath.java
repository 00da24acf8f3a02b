/*
 * Wraps the String.format call inside HumanoidArmorLayer.getArmorResource. While the config flag
 * is on, a path already built for the same locale, format and arguments comes from ArmorPathCache.
 * Only a miss runs the real format and stores the result.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ArmorPathCache;

import java.util.Locale;

import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Caches the formatted armor texture path built in {@code getArmorResource}. */
@Mixin(HumanoidArmorLayer.class)
public abstract class MixinArmorResourcePath {

    /**
     * remap = false keeps these names unmapped. require = 0 lets the mixin apply without error
     * when getArmorResource has no such call.
     */
    @WrapOperation(
            method = "getArmorResource",
            at = @At(value = "INVOKE", target = "Ljava/lang/String;format(Ljava/util/Locale;Ljava/lang/String;[Ljava/lang/Object;)Ljava/lang/String;"),
            remap = false,
            require = 0
    )
    private String coo$cachedArmorPath(Locale locale, String format, Object[] args,
                                       Operation<String> original) {
        // The flag is read on each call, so turning it off makes every call format afresh.
        if (!CoOConfig.forgeArmorTexturePathCache) {
            return original.call(locale, format, args);
        }
        String path = ArmorPathCache.get(locale, format, args);
        // On a miss, the freshly formatted string is passed to put, and put's return value is what
        // the caller receives.
        return path != null ? path : ArmorPathCache.put(locale, format, args,
                original.call(locale, format, args));
    }
}
