package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.mixin.blockswap.PalettedContainerDataAccessor;

import java.util.Arrays;
import java.util.Map;
import java.util.function.IntConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.util.BitStorage;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.Palette;
import net.minecraft.world.level.chunk.PalettedContainer;

/**
 * Finds the block states to swap inside one chunk section. The section's palette is checked
 * first, and the packed storage is only walked when the palette holds a tracked state.
 */
public final class BlockSwapSectionScan {

    /** larger palettes are left to the caller */
    private static final int MAX_PALETTE = 256;

    private BlockSwapSectionScan() {}

    /**
     * Applies the planned replacements to every matching block of the section.
     *
     * @return false if this section must be left to the caller: unreadable or oversized palette
     */
    public static boolean sweep(LevelChunkSection section, Map<BlockState, BlockState[]> plan, Level world, int x, int y, int z) {
        BitStorage storage;
        BlockState[] hits;
        try {
            PalettedContainer.Data<BlockState> data = ((PalettedContainerDataAccessor) section.getStates()).coo$data();
            Palette<BlockState> palette = data.palette();
            int size = palette.getSize();
            if (size > MAX_PALETTE) return false;

            hits = null;
            for (int i = 0; i < size; i++) {
                BlockState state = palette.valueFor(i);
                if (state == null || !plan.containsKey(state)) continue;

                if (hits == null) hits = new BlockState[size];
                hits[i] = state;
            }
            storage = data.storage();
        } catch (RuntimeException e) {
            // unreadable palette - leave this section to the caller
            return false;
        }
        if (hits == null) return true;
        Hits sink = new Hits(hits);
        storage.getAll(sink);
        for (int i = 0; i < sink.count; i++) {
            int index = sink.indices[i];
            BlockState[] swap = plan.get(sink.states[i]);
            BlockPos pos = new BlockPos(x + (index & 15), y + (index >> 8), z + (index >> 4 & 15));
            if (swap[0] != null) world.setBlock(pos, swap[0], Block.UPDATE_CLIENTS);
            if (swap[1] != null) world.setBlock(pos, swap[1], Block.UPDATE_CLIENTS);
        }
        return true;
    }

    // collects the storage indices whose palette id is tracked; every visited value advances the
    // index, so positions stay aligned with the storage order
    private static final class Hits implements IntConsumer {
        private final BlockState[] tracked;
        private int[] indices = new int[16];
        private BlockState[] states = new BlockState[16];
        private int count;
        private int next;

        private Hits(BlockState[] tracked) {this.tracked = tracked;}

        @Override
        public void accept(int id) {
            int index = next++;
            if (id >= tracked.length) return;

            BlockState state = tracked[id];
            if (state == null) return;

            if (count == indices.length) {
                indices = Arrays.copyOf(indices, count << 1);
                states = Arrays.copyOf(states, count << 1);
            }
            indices[count] = index;
            states[count++] = state;
        }
    }
}
