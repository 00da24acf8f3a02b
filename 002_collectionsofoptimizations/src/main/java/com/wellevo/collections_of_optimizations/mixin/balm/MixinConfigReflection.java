/*
 * Caches the identifier computed for each config class so repeated getIdentifier calls skip the
 * original work. On a hit the HEAD injector sets the return value, which cancels the call, so
 * neither the original body nor the RETURN injector runs. On a miss the body runs and the RETURN
 * injector stores its result. Both injectors check the same flag, so with it off the map is
 * neither read nor written.
 */
package com.wellevo.collections_of_optimizations.mixin.balm;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.blay09.mods.balm.api.network.ConfigReflection;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Memoises {@code ConfigReflection.getIdentifier(Class)} per class. Cached identifiers are
 * returned at {@code HEAD}; the {@code RETURN} inject populates the cache on misses.
 */
@Mixin(value = ConfigReflection.class, remap = false)
public abstract class MixinConfigReflection {

    /**
     * Static and shared across threads, hence ConcurrentHashMap. Nothing in this class removes
     * entries, so every class looked up stays referenced.
     */
    @Unique
    private static final Map<Class<?>, ResourceLocation> COO$IDENTIFIERS = new ConcurrentHashMap<>();

    @Inject(method = "getIdentifier(Ljava/lang/Class;)Lnet/minecraft/resources/ResourceLocation;",
            at = @At("HEAD"), cancellable = true, require = 0)
    private static void coo$cachedIdentifier(Class<?> type, CallbackInfoReturnable<ResourceLocation> cir) {
        if (CoOConfig.balmCacheConfigIdentifier) {
            ResourceLocation cached = COO$IDENTIFIERS.get(type);
            if (cached != null) cir.setReturnValue(cached);
        }
    }

    @Inject(method = "getIdentifier(Ljava/lang/Class;)Lnet/minecraft/resources/ResourceLocation;",
            at = @At("RETURN"), require = 0)
    private static void coo$rememberIdentifier(Class<?> type, CallbackInfoReturnable<ResourceLocation> cir) {
        if (CoOConfig.balmCacheConfigIdentifier) {
            // putIfAbsent keeps the first stored value when two threads miss on the same class at
            // once, so callers see one identifier per class.
            COO$IDENTIFIERS.putIfAbsent(type, cir.getReturnValue());
        }
    }
}
