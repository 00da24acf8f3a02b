// Stand-in for Minecraft's NoiseColumn: only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.world.level.block.state.BlockState;

/** One column of base terrain blocks. */
public final class NoiseColumn {
    private final int minY;

    public NoiseColumn(int minY) {
        this(minY, new BlockState[0]);
    }

    public int getMinY() {
        return minY;
    }
    private final BlockState[] column;

    public NoiseColumn(int minY, BlockState[] column) {
        this.minY = minY;
        this.column = column;
    }
}
