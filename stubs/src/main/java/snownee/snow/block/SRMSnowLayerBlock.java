// Stand-in for Snow! Real Magic!'s snow layer over a plant: only the members this mod calls.
package snownee.snow.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SnowLayerBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Snow layers over a plant (the mod keeps the plant in a block entity; here the block keeps it). */
public class SRMSnowLayerBlock extends SnowLayerBlock implements SnowVariant {
    private final Block plant;

    public SRMSnowLayerBlock(Block plant) {
        this.plant = plant;
        registerDefaultState(defaultBlockState().setValue(LAYERS, 1));
    }

    @Override
    public BlockState srm$getRaw(BlockState state, BlockGetter level, BlockPos pos) {
        return plant.defaultBlockState();
    }

    @Override
    public int srm$layers(BlockState state, BlockGetter level, BlockPos pos) {
        return state.getValue(LAYERS);
    }
}
