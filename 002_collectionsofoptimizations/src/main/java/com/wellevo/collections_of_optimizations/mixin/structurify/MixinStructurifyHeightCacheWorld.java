/*
 * Clears the calling thread's Structurify height cache at the start of each get or put, when the
 * world-reset option is on and StructurifyHeightCacheEpoch reports the cache stale. It also caps
 * the initial capacity given to the map in the ThreadLocal initializer by the configured cache
 * size. Every injection has require = 0, so a missing target leaves that behaviour unchanged.
 */
package com.wellevo.collections_of_optimizations.mixin.structurify;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.StructurifyHeightCacheEpoch;

import java.util.Map;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyConstant;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Clear the current thread's Structurify height cache before a get or put once the world
 * epoch reports it stale, so keys from a previous world are not kept.
 */
@Mixin(
        targets = "com.faboslav.structurify.common.world.level.chunk.ChunkGeneratorHeightCache",
        remap = false)
public abstract class MixinStructurifyHeightCacheWorld {
    /**
     * Per-thread map shadowed from the target. Clearing through get() only touches the calling
     * thread's map.
     */
    @Shadow
    @Final
    private static ThreadLocal<Map<?, Integer>> HEIGHT_CACHE;

    @Inject(method = "put", at = @At("HEAD"), require = 0)
    private static void coo$dropOldWorld(CallbackInfo ci) {
        coo$check();
    }

    /**
     * get uses a returnable callback only to match its signature. Nothing is cancelled, so the
     * lookup then runs against the possibly just-cleared map.
     */
    @Inject(method = "get", at = @At("HEAD"), require = 0)
    private static void coo$dropOldWorldGet(CallbackInfoReturnable<Integer> cir) {
        coo$check();
    }

    @Unique
    private static void coo$check() {
        // The config flag is tested first, so isStale is only consulted when the reset option is
        // on.
        if (CoOConfig.structurifyHeightCacheWorldReset
                && StructurifyHeightCacheEpoch.isStale()) {
            // HEIGHT_CACHE.get() runs the initializer if this thread has no map yet, so the clear
            // may act on a new empty map.
            HEIGHT_CACHE.get().clear();
        }
    }

    /** Start the map no larger than the configured cache size. */
    @ModifyConstant(method = "lambda$static$0", constant = @Constant(intValue = 16384), require = 0)
    private static int coo$initialSize(int original) {
        int configured = CoOConfig.structurifyHeightCacheSize;
        // Math.min can only shrink the capacity. A configured 1024 starts the map at 1024, while
        // 100000 still starts it at 16384; zero or a negative value keeps 16384.
        return configured > 0 ? Math.min(original, configured) : original;
    }
}
