// Stand-in for Minecraft's LevelChunk: only the members this mod calls.
package net.minecraft.world.level.chunk;

/** A loaded chunk. */
public class LevelChunk extends ChunkAccess {
    public LevelChunk(LevelChunkSection[] sections, int minBuildHeight) {
        super(sections, minBuildHeight);
    }
}
