// Stand-in for Embeddium's ClonedChunkSection: only the members this mod calls.
package me.jellysquid.mods.sodium.client.world.cloned;

import net.minecraft.world.level.block.state.BlockState;

/** A copy of a chunk section for meshing; no block data when it is all air. */
public class ClonedChunkSection {
    private final BlockState[] blockData;

    /** The section's 4096 blocks, y, then z, then x, or null for a section of only air. */
    public ClonedChunkSection(BlockState[] blockData) {
        this.blockData = blockData;
    }

    public BlockState[] getBlockData() {
        return blockData;
    }
}
