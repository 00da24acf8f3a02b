// Stand-in for Minecraft's LiquidBlock: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.FlowingFluid;

/** Water or lava as a block. */
public class LiquidBlock extends Block {
    private final FlowingFluid fluid;

    public LiquidBlock() {
        this(null);
    }

    public LiquidBlock(FlowingFluid fluid) {
        this.fluid = fluid;
    }

    /** The fluid the block holds, or null where it was made without one. */
    public FlowingFluid getFluid() {
        return fluid;
    }
}
