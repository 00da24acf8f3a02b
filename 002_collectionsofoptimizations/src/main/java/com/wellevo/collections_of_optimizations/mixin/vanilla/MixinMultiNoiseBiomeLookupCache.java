/*
 * Memoizes multi-noise biome lookups for each biome source. A HEAD hook on getNoiseBiome returns a
 * stored holder when one exists, and a return hook stores each freshly computed holder. Both hooks
 * use the same gate (config flag, non-null sampler, BiomeLookupCache.cacheable), so a coordinate
 * is only looked up if it could also have been stored. The cache object is created lazily per
 * instance and shared by both hooks.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.BiomeLookupCache;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MultiNoiseBiomeSource.class, remap = false)
public abstract class MixinMultiNoiseBiomeLookupCache {
    /**
     * Volatile so that the double-checked creation in coo$cache hands a fully constructed cache to
     * other threads.
     */
    @Unique private volatile BiomeLookupCache coo$lookups;

    @Unique
    private BiomeLookupCache coo$cache() {
        BiomeLookupCache cache = coo$lookups;
        if (cache == null) {
            // The second read under the lock stops two threads that both saw null from each
            // creating a cache, which would drop entries put into the replaced one.
            synchronized (this) {
                cache = coo$lookups;
                if (cache == null) {
                    coo$lookups = cache = new BiomeLookupCache();
                }
            }
        }
        return cache;
    }

    @Inject(method = "getNoiseBiome(IIILnet/minecraft/world/level/biome/Climate$Sampler;)Lnet/minecraft/core/Holder;",
            at = @At("HEAD"), cancellable = true)
    private void coo$cachedLookup(int x, int y, int z, Climate.Sampler sampler,
            CallbackInfoReturnable<Holder<Biome>> cir) {
        if (!CoOConfig.vanillaCacheBiomeLookups || sampler == null
                || !BiomeLookupCache.cacheable(x, y, z)) {
            return;
        }
        Holder<Biome> known = coo$cache().get(sampler, x, y, z);
        // A null result is a miss; the original method then runs, and the return hook stores its
        // value.
        if (known != null) {
            cir.setReturnValue(known);
        }
    }

    @ModifyReturnValue(method = "getNoiseBiome(IIILnet/minecraft/world/level/biome/Climate$Sampler;)Lnet/minecraft/core/Holder;",
            at = @At("RETURN"))
    private Holder<Biome> coo$storeLookup(Holder<Biome> value, int x, int y, int z,
            Climate.Sampler sampler) {
        // Null results are never stored, since get already uses null to mean a miss.
        if (value != null && CoOConfig.vanillaCacheBiomeLookups && sampler != null
                && BiomeLookupCache.cacheable(x, y, z)) {
            coo$cache().put(sampler, x, y, z, value);
        }
        return value;
    }
}
