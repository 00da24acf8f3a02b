// Stand-in for Minecraft's ChunkSource: only the members this mod calls.
package net.minecraft.world.level.chunk;

/** A level's chunks. */
public abstract class ChunkSource {
    public LevelChunk getChunkNow(int x, int z) {
        return null;
    }
}
