/*
 * Wraps GeckoLib's per-model bone lookup with a name-to-result map that is stored on each model
 * instance and created on first use. The map is bypassed when the config toggle is off or the name
 * is null.
 */
package com.wellevo.collections_of_optimizations.mixin.geckolib;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;

/**
 * Caches {@link BakedGeoModel#getBone(String)} results per model and bone name.
 *
 * <p>The cache is lazily initialised, so models that never have bones queried allocate nothing.
 */
@Mixin(value = BakedGeoModel.class, remap = false)
public abstract class MixinGeckoBoneLookupCache {

    /**
     * Volatile so a map published by one thread is visible to others; if two threads race on
     * creation, one map is replaced and its entries are simply looked up again.
     */
    @Unique
    private volatile Map<String, Optional<GeoBone>> coo$bones;

    /**
     * Wraps the lookup with a per-model ConcurrentHashMap.
     */
    @WrapMethod(method = "getBone", require = 0)
    private Optional<GeoBone> coo$cachedBone(String boneName, Operation<Optional<GeoBone>> original) {
        // ConcurrentHashMap rejects null keys, so null names must go straight to the original
        // lookup.
        if (!CoOConfig.geckolibCacheBoneLookup || boneName == null) {
            return original.call(boneName);
        }
        Map<String, Optional<GeoBone>> cache = coo$bones;
        if (cache == null) {
            cache = new ConcurrentHashMap<>();
            coo$bones = cache;
        }
        Optional<GeoBone> cached = cache.get(boneName);
        // Empty Optionals are cached too, so a missing bone is looked up only once; two threads
        // missing together may both call the original, and the last put is kept.
        if (cached == null) {
            cached = original.call(boneName);
            cache.put(boneName, cached);
        }
        return cached;
    }
}
