// Stand-in for Minecraft's LavaFluid: only the members this mod calls.
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/** Lava. */
public abstract class LavaFluid extends FlowingFluid {
    /** The client's ambient effects of lava at the position; the game's own pops and sounds are left out here. */
    public void animateTick(Level level, BlockPos pos, FluidState state, RandomSource random) {
    }

    /** A lava source. */
    public static class Source extends LavaFluid {
        @Override
        public boolean isSource(FluidState state) {
            return true;
        }
    }
}
