/*
 * Lets the config override the entry limit at which the Structurify height cache's LinkedHashMap
 * evicts its eldest entry, by rewriting the 16384 literal in removeEldestEntry.
 */
package com.wellevo.collections_of_optimizations.mixin.structurify;

import com.wellevo.collections_of_optimizations.CoOConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Replace the height cache's eviction threshold (16384) in the anonymous
 * LinkedHashMap.removeEldestEntry with the configured size, when that is positive.
 * require = 0: the constant may not be present.
 */
@Mixin(targets = "com.faboslav.structurify.common.world.level.chunk.ChunkGeneratorHeightCache$1",
        remap = false)
public abstract class MixinStructurifyHeightCacheSize {
    @ModifyConstant(method = "removeEldestEntry",
            constant = @Constant(intValue = 16384), require = 0)
    private int coo$cacheSize(int original) {
        int configured = CoOConfig.structurifyHeightCacheSize;
        // Zero or a negative value keeps the 16384 default. For example, a configured 4096
        // replaces that literal with 4096.
        return configured > 0 ? configured : original;
    }
}
