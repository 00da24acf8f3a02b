// Stand-in for Minecraft's NoiseColumn: only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.world.level.block.state.BlockState;

/** The generated states of one block column. */
public final class NoiseColumn {
    private final int minY;
    private final BlockState[] column;

    public NoiseColumn(int minY, BlockState[] column) {
        this.minY = minY;
        this.column = column;
    }
}
