/*
 * Memoizes ResourceLocation.toString per instance: the first call builds the string through the
 * original and stores it, and later calls return the stored string.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = ResourceLocation.class, remap = false)
public abstract class MixinResourceLocationStringCache {
    /**
     * Null until the first stored toString result; a thread that still sees null simply builds the
     * string again.
     */
    @Unique private String coo$string;

    @WrapMethod(method = "toString")
    private String coo$cachedString(Operation<String> original) {
        String cached = coo$string;
        if (cached != null) {
            return cached;
        }
        String built = original.call();
        // Nothing is stored when the flag is off or for subclasses, so those keep calling the
        // original, but a string stored earlier is still returned after the flag is turned off.
        if (CoOConfig.vanillaCacheResourceLocationString && (Object) getClass() == ResourceLocation.class) {
            coo$string = built;
        }
        return built;
    }
}
