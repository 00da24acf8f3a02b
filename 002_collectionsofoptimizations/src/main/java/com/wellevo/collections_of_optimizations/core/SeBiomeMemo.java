/*
 * Declares one lookup returning the biome holder at a block position; implementers supply the
 * memo.
 */
package com.wellevo.collections_of_optimizations.core;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

/**
 * Memoized biome lookup by block position.
 */
public interface SeBiomeMemo {
    Holder<Biome> coo$animateBiome(BlockPos pos);
}
