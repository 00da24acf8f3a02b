/*
 * Memoizes getNoiseBiome results in a BiomeLookupCache held by each MultiNoiseBiomeSource
 * instance. The HEAD hook cancels with a stored holder when get finds one. On a miss the method
 * body runs, and the RETURN hook stores its result. Both hooks apply the same checks: the config
 * flag, a non-null sampler and cacheable coordinates. Lookups and stores therefore cover the same
 * keys.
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

/**
 * Cache the results of vanilla's
 * {@code getNoiseBiome(int, int, int, Climate.Sampler)} per biome source,
 * keyed by sampler and coordinates, for coordinates that
 * {@link BiomeLookupCache#cacheable} accepts.
 */
@Mixin(MultiNoiseBiomeSource.class)
public abstract class MixinMultiNoiseBiomeLookupCache {
    /**
     * Created lazily on first use. It is volatile, so a thread that reads a non-null reference
     * also sees the cache fully constructed.
     */
    @Unique private volatile BiomeLookupCache coo$lookups;

    @Unique
    private BiomeLookupCache coo$cache() {
        BiomeLookupCache cache = coo$lookups;
        if (cache == null) {
            // Double-checked locking on the biome source itself. The second read inside the lock
            // stops two threads that both saw null from each installing its own cache.
            synchronized (this) {
                if ((cache = coo$lookups) == null) coo$lookups = cache = new BiomeLookupCache();
            }
        }
        return cache;
    }

    @Inject(
            method = "getNoiseBiome(IIILnet/minecraft/world/level/biome/Climate$Sampler;)Lnet/minecraft/core/Holder;",
            at = @At("HEAD"),
            cancellable = true)
    private void coo$cachedLookup(int x, int y, int z, Climate.Sampler sampler,
                                  CallbackInfoReturnable<Holder<Biome>> cir) {
        if (!CoOConfig.vanillaCacheBiomeLookups || sampler == null || !BiomeLookupCache.cacheable(x, y, z)) return;
        Holder<Biome> known = coo$cache().get(sampler, x, y, z);
        // A null from get counts as a miss, so the method body runs and the RETURN hook stores its
        // result.
        if (known != null) cir.setReturnValue(known);
    }

    @ModifyReturnValue(
            method = "getNoiseBiome(IIILnet/minecraft/world/level/biome/Climate$Sampler;)Lnet/minecraft/core/Holder;",
            at = @At("RETURN"))
    private Holder<Biome> coo$storeLookup(Holder<Biome> result, int x, int y, int z, Climate.Sampler sampler) {
        // Null results are never stored, which leaves null free to mean a miss in get.
        if (result != null && CoOConfig.vanillaCacheBiomeLookups && sampler != null && BiomeLookupCache.cacheable(x, y, z)) {
            coo$cache().put(sampler, x, y, z, result);
        }
        return result;
    }
}
