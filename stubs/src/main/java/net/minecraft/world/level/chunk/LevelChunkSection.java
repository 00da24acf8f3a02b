// Stand-in for Minecraft's LevelChunkSection: only the members this mod calls.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.FluidState;

/** A 16x16x16 section of a chunk; an unset cell is air. */
public class LevelChunkSection {
    private final BlockState[] blocks = new BlockState[4096];
    private final PalettedContainer<BlockState> states;
    private int nonEmptyBlockCount;

    public LevelChunkSection() {
        this(null);
    }

    /**
     * Writes only to the array, never the container, which the no-argument constructor leaves
     * null; Minecraft keeps states in the container.
     */
    public BlockState setBlockState(int x, int y, int z, BlockState state) {
        int i = (y & 15) << 8 | (z & 15) << 4 | x & 15;
        BlockState old = blocks[i];
        if (old != null && !old.isAir()) nonEmptyBlockCount--;
        if (!state.isAir()) nonEmptyBlockCount++;
        blocks[i] = state;
        return old;
    }

    public boolean hasOnlyAir() {
        return nonEmptyBlockCount == 0;
    }

    public boolean maybeHas(Predicate<BlockState> predicate) {
        for (BlockState state : blocks) {
            if (state != null && predicate.test(state)) return true;
        }
        return false;
    }
    public LevelChunkSection(PalettedContainer<BlockState> states) {
        this.states = states;
    }

    public PalettedContainer<BlockState> getStates() {
        return states;
    }

    public BlockState getBlockState(int x, int y, int z) {
        BlockState state = blocks[(y & 15) << 8 | (z & 15) << 4 | x & 15];
        return state == null ? Blocks.AIR.defaultBlockState() : state;
    }

    public FluidState getFluidState(int x, int y, int z) {
        return getBlockState(x, y, z).getFluidState();
    }
}
