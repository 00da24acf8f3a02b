// Stand-in for Minecraft's NoiseColumn: only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.world.level.block.state.BlockState;

/** One column of base terrain blocks. */
public final class NoiseColumn {
    public NoiseColumn(int minY) {
        this(minY, new BlockState[0]);
    }

    public NoiseColumn(int minY, BlockState[] column) {
    }
}
