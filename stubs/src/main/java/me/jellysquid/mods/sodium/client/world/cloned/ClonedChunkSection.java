// Stand-in for Embeddium's ClonedChunkSection: only the members this mod calls.
package me.jellysquid.mods.sodium.client.world.cloned;

/** A copy of a chunk section for meshing; no block data when it is all air. */
public class ClonedChunkSection {
    private final Object blockData;

    public ClonedChunkSection(Object blockData) {
        this.blockData = blockData;
    }

    public Object getBlockData() {
        return blockData;
    }
}
