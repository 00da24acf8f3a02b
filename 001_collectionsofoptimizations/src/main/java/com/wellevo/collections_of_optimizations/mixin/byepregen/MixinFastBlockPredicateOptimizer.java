/*
 * Picks the chunk section a byepregen block predicate reads, by one of three routes: a direct
 * chunk request on a WorldGenRegion when the config flag is on, the section cache, or a plain
 * chunk request on any other level.
 */
package com.wellevo.collections_of_optimizations.mixin.byepregen;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.moepus.byepregen.worldgen.feature.FastBlockPredicateOptimizer;
import com.moepus.byepregen.worldgen.feature.WorldGenRegionSectionCache;

import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunkSection;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

/**
 * Replaces byepregen's {@code FastBlockPredicateOptimizer.getSection}. With
 * {@code byepregenDirectSectionLookup} on, a {@link WorldGenRegion} is asked for the chunk
 * directly instead of going through the section cache.
 */
@Mixin(value = FastBlockPredicateOptimizer.class, remap = false)
public abstract class MixinFastBlockPredicateOptimizer {

    @Overwrite
    private static LevelChunkSection getSection(WorldGenLevel level, int chunkX, int sectionIndex, int chunkZ) {
        ChunkAccess chunk;
        // This test comes before the cache branch, so with the flag on, a WorldGenRegion that is
        // also a WorldGenRegionSectionCache skips its cache.
        if (CoOConfig.byepregenDirectSectionLookup && level instanceof WorldGenRegion region) {
            chunk = region.m_6522_(chunkX, chunkZ, ChunkStatus.f_62314_, true);
        } else if (level instanceof WorldGenRegionSectionCache cache) {
            return cache.byepregen$getCachedSection(chunkX, sectionIndex, chunkZ);
        } else {
            chunk = level.m_6522_(chunkX, chunkZ, ChunkStatus.f_62314_, true);
        }
        // A null chunk yields a null section; otherwise m_183278_ gets the section index
        // unchanged.
        return chunk == null ? null : chunk.m_183278_(sectionIndex);
    }
}
