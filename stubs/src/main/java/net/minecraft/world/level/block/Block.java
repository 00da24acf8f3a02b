// Stand-in for Minecraft's Block: only the members this mod calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

/** A kind of block. */
public class Block {

    private BlockState defaultState;

    public BlockState defaultBlockState() {
        if (defaultState == null) defaultState = new BlockState(() -> this);
        return defaultState;
    }
}
