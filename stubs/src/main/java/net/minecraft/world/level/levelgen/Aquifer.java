// Stand-in for Minecraft's Aquifer: only the members this mod calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

/** Where fluids fill the terrain's caves. */
public interface Aquifer {
    /** The fluid level at a position. */
    record FluidStatus(int fluidLevel, BlockState fluidType) {
    }

    /** Picks the fluid for a position. */
    interface FluidPicker {
        FluidStatus computeFluid(int x, int y, int z);
    }
}
