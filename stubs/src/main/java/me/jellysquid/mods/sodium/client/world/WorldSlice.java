// Stand-in for Embeddium's WorldSlice: only the members this mod calls.
package me.jellysquid.mods.sodium.client.world;

import me.jellysquid.mods.sodium.client.world.cloned.ChunkRenderContext;
import me.jellysquid.mods.sodium.client.world.cloned.ClonedChunkSection;

import net.minecraft.world.level.block.state.BlockState;

/** The blocks around a chunk, unpacked for meshing, one array per section. */
public class WorldSlice {
    private final BlockState[][] blockArrays = new BlockState[64][];

    private void copySectionData(ChunkRenderContext context, int sectionIndex) {
        this.unpackBlockData(this.blockArrays[sectionIndex], context, context.getSections()[sectionIndex]);
    }

    private void unpackBlockData(BlockState[] blocksArray, ChunkRenderContext renderContext, ClonedChunkSection section) {
    }
}
