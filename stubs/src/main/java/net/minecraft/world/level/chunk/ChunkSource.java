// Stand-in for Minecraft's ChunkSource: only the members this mod calls.
package net.minecraft.world.level.chunk;

/** Where a level gets its chunks. */
public abstract class ChunkSource {
    public LevelChunk getChunkNow(int x, int z) {
        return null;
    }
}
