// Stand-in for Minecraft's LevelChunkSection: only the members this mod calls.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/** A 16x16x16 section of blocks. */
public class LevelChunkSection {
    private final BlockState[] states = new BlockState[4096];

    public BlockState getBlockState(int x, int y, int z) {
        BlockState state = states[(y << 8) | (z << 4) | x];
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    public FluidState getFluidState(int x, int y, int z) {
        return getBlockState(x, y, z).getFluidState();
    }

    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        BlockState old = getBlockState(x, y, z);
        states[(y << 8) | (z << 4) | x] = state;
        return old;
    }

    public boolean hasOnlyAir() {
        for (BlockState state : states) {
            if (state != null && !state.isAir()) return false;
        }
        return true;
    }

    public boolean maybeHas(Predicate<BlockState> predicate) {
        for (BlockState state : states) {
            if (state != null && predicate.test(state)) return true;
        }
        return false;
    }
}
