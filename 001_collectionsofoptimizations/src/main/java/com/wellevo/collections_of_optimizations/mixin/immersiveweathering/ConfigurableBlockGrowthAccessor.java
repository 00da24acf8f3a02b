/*
 * Exposes ConfigurableBlockGrowth's private growth range, per-direction growth weights and
 * per-direction block-pair weights. It also provides an invoker for getStateToPlace, so outside
 * code can read a growth's configuration and compute the state it would place.
 */
package com.wellevo.collections_of_optimizations.mixin.immersiveweathering;

import com.ordana.immersive_weathering.data.block_growths.BlockPair;
import com.ordana.immersive_weathering.data.block_growths.growths.ConfigurableBlockGrowth;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.random.SimpleWeightedRandomList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(value=ConfigurableBlockGrowth.class, remap=false)
public interface ConfigurableBlockGrowthAccessor {

    @Accessor("maxRange")
    int coo$getMaxRange();

    @Accessor("growthForDirection")
    SimpleWeightedRandomList<Direction> coo$getGrowthForDirection();

    /**
     * The map is keyed by direction, and each value is a weighted list of block pairs for that
     * direction.
     */
    @Accessor("blockGrowths")
    Map<Direction, SimpleWeightedRandomList<BlockPair>> coo$getBlockGrowths();

    /**
     * Invokes the private method on this growth instance, with the same arguments and result it
     * has when the class calls it itself.
     */
    @Invoker("getStateToPlace")
    BlockState coo$getStateToPlace(BlockState original, BlockState toGrowInto, Level level, BlockPos pos);
}
