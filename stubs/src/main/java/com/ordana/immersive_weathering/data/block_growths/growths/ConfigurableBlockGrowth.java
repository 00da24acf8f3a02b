// Stand-in for Immersive Weathering's ConfigurableBlockGrowth: only the members this mod calls.
package com.ordana.immersive_weathering.data.block_growths.growths;

import com.ordana.immersive_weathering.data.block_growths.BlockPair;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** A data-driven block growth: where and what it grows. */
public class ConfigurableBlockGrowth {
    private final int maxRange;
    private final SimpleWeightedRandomList<Direction> growthForDirection;
    private final Map<Direction, SimpleWeightedRandomList<BlockPair>> blockGrowths;

    public ConfigurableBlockGrowth(int maxRange, SimpleWeightedRandomList<Direction> growthForDirection,
            Map<Direction, SimpleWeightedRandomList<BlockPair>> blockGrowths) {
        this.maxRange = maxRange;
        this.growthForDirection = growthForDirection;
        this.blockGrowths = blockGrowths;
    }

    private BlockState getStateToPlace(BlockState original, BlockState toGrowInto, Level level, BlockPos pos) {
        return original;
    }
}
