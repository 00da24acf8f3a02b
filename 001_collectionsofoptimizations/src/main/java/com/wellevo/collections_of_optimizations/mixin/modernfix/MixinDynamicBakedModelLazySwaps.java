/*
 * Makes ModernFix's dynamic model provider resolve pending LazyModelSwaps before its map
 * operations run. Operations that touch one key resolve just that key, and putAll resolves the
 * keys of the incoming map. Operations that scan or discard every entry (replaceAll,
 * containsValue, dumpStats, clear) resolve everything. Each hook runs at the head of its method,
 * or just before the lookup in get, so resolution finishes before that operation's own body
 * proceeds.
 */
package com.wellevo.collections_of_optimizations.mixin.modernfix;

import com.wellevo.collections_of_optimizations.core.LazyModelSwaps;
import com.wellevo.collections_of_optimizations.core.LazySwapHook;

import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;

import org.embeddedt.modernfix.dynamicresources.DynamicBakedModelProvider;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Resolves pending lazy model swaps before the provider's map operations touch the affected entries.
 */
@Mixin(value = DynamicBakedModelProvider.class, remap = false)
public abstract class MixinDynamicBakedModelLazySwaps implements LazySwapHook {
    /**
     * Replaces the getOrDefault call inside get with a resolve of the same key followed by the
     * identical lookup, so the lookup happens only after that key's pending swap is resolved.
     */
    @Redirect(method = "get(Ljava/lang/Object;)Lnet/minecraft/client/resources/model/BakedModel;",
            at = @At(value = "INVOKE", target = "Ljava/util/Map;getOrDefault(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;"),
            require = 0)
    private Object coo$resolveBeforeGet(final Map<ResourceLocation, BakedModel> overrides, final Object key, final Object fallback) {
        LazyModelSwaps.resolve(key);
        // The fallback arrives as Object from the redirect signature and is cast back to
        // BakedModel to match the map's value type.
        return overrides.getOrDefault(key, (BakedModel) fallback);
    }

    /**
     * Resolves the key before put, so the write happens after that key's pending swap is resolved
     * rather than before it.
     */
    @Inject(method = "put(Lnet/minecraft/resources/ResourceLocation;Lnet/minecraft/client/resources/model/BakedModel;)Lnet/minecraft/client/resources/model/BakedModel;",
            at = @At("HEAD"),
            require = 0)
    private void coo$resolveBeforePut(final ResourceLocation key, final BakedModel model, final CallbackInfoReturnable<BakedModel> cir) {
        LazyModelSwaps.resolve(key);
    }

    @Inject(method = "remove(Ljava/lang/Object;)Lnet/minecraft/client/resources/model/BakedModel;",
            at = @At("HEAD"),
            require = 0)
    private void coo$resolveBeforeRemove(final Object key, final CallbackInfoReturnable<BakedModel> cir) {
        LazyModelSwaps.resolve(key);
    }

    @Inject(method = "replace(Lnet/minecraft/resources/ResourceLocation;Lnet/minecraft/client/resources/model/BakedModel;)Lnet/minecraft/client/resources/model/BakedModel;",
            at = @At("HEAD"),
            require = 0)
    private void coo$resolveBeforeReplace(final ResourceLocation key, final BakedModel model, final CallbackInfoReturnable<BakedModel> cir) {
        LazyModelSwaps.resolve(key);
    }

    @Inject(method = "putAll(Ljava/util/Map;)V",
            at = @At("HEAD"),
            require = 0)
    private void coo$resolveBeforePutAll(final Map<? extends ResourceLocation, ? extends BakedModel> models, final CallbackInfo ci) {
        // putAll can write many keys, so every key of the incoming map is resolved first.
        LazyModelSwaps.resolveAll(models);
    }

    @Inject(method = "replaceAll(Ljava/util/function/BiFunction;)V",
            at = @At("HEAD"),
            require = 0)
    private void coo$resolveBeforeReplaceAll(
            final BiFunction<? super ResourceLocation, ? super BakedModel, ? extends BakedModel> function,
            final CallbackInfo ci) {
        LazyModelSwaps.resolveEverything();
    }

    @Inject(method = "containsValue(Ljava/lang/Object;)Z",
            at = @At("HEAD"),
            require = 0)
    private void coo$resolveBeforeContainsValue(final Object value, final CallbackInfoReturnable<Boolean> cir) {
        // A value search may match any entry, so all pending swaps are resolved rather than a
        // single key.
        LazyModelSwaps.resolveEverything();
    }

    @Inject(method = "dumpStats()V", at = @At("HEAD"), require = 0)
    private void coo$resolveBeforeDump(final CallbackInfo ci) {
        LazyModelSwaps.resolveEverything();
    }

    @Inject(method = "clear()V", at = @At("HEAD"), require = 0)
    private void coo$resolveBeforeClear(final CallbackInfo ci) {
        LazyModelSwaps.resolveEverything();
    }
}
