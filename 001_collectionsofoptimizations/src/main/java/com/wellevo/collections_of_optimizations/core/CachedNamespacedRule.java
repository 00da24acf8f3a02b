/*
 * Interface returning a block state for given x, y, z coordinates.
 */
package com.wellevo.collections_of_optimizations.core;

import net.minecraft.world.level.block.state.BlockState;

public interface CachedNamespacedRule {
    BlockState coo$apply(int x, int y, int z);
}
