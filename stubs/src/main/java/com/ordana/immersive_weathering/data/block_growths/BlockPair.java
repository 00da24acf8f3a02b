// Stand-in for Immersive Weathering's BlockPair: only the members this mod calls.
package com.ordana.immersive_weathering.data.block_growths;

import net.minecraft.world.level.block.state.BlockState;

/** A block to grow and an optional second half. */
public record BlockPair(BlockState first, BlockState second) {
}
