// Stand-in for Snow! Real Magic!'s SnowVariant: only the members this mod calls.
package snownee.snow.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/** A block that snow has covered. */
public interface SnowVariant {
    /** The block under the snow, or null. */
    BlockState srm$getRaw(BlockState state, BlockGetter level, BlockPos pos);

    /** The snow's layers. */
    int srm$layers(BlockState state, BlockGetter level, BlockPos pos);
}
