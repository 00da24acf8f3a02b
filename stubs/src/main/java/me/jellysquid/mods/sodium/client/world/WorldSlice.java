// Stand-in for Embeddium's WorldSlice: only the members this mod calls.
package me.jellysquid.mods.sodium.client.world;

import java.util.Arrays;

import me.jellysquid.mods.sodium.client.world.cloned.ChunkRenderContext;
import me.jellysquid.mods.sodium.client.world.cloned.ClonedChunkSection;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** The blocks around a chunk, unpacked for meshing, one array per section of a cube four sections a side. */
public class WorldSlice {
    private final BlockState[][] blockArrays = new BlockState[64][4096];

    /** Unpacks the context's sections into the slice. */
    public void copyData(ChunkRenderContext context) {
        for (int sectionIndex = 0; sectionIndex < context.getSections().length; sectionIndex++) {
            copySectionData(context, sectionIndex);
        }
    }

    /** The block at a position of the slice. */
    public BlockState getBlockState(int x, int y, int z) {
        return blockArrays[x >> 4 | (y >> 4) << 2 | (z >> 4) << 4][(y & 15) << 8 | (z & 15) << 4 | x & 15];
    }

    private void copySectionData(ChunkRenderContext context, int sectionIndex) {
        this.unpackBlockData(this.blockArrays[sectionIndex], context, context.getSections()[sectionIndex]);
    }

    /** A section without block data unpacks as all air. */
    private void unpackBlockData(BlockState[] blocksArray, ChunkRenderContext renderContext, ClonedChunkSection section) {
        if (section.getBlockData() == null) Arrays.fill(blocksArray, Blocks.AIR.defaultBlockState());
        else System.arraycopy(section.getBlockData(), 0, blocksArray, 0, blocksArray.length);
    }
}
