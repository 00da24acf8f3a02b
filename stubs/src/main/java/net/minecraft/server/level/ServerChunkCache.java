// Stand-in for Minecraft's ServerChunkCache: only the members this mod calls.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.core.BlockPos;

/** The server's loaded chunks. */
public class ServerChunkCache extends ChunkSource {
    private final Long2ObjectMap<LevelChunk> loaded = new Long2ObjectOpenHashMap<>();

    @Override
    public LevelChunk getChunkNow(int x, int z) {
        return loaded.get(ChunkPos.asLong(x, z));
    }

    /** Holds a chunk as loaded (the chunk map's part). */
    public void onChunkLoaded(LevelChunk chunk) {
        loaded.put(chunk.getPos().toLong(), chunk);
    }

    public int getTickingGenerated() {
        return loaded.size();
    }

    /** Marks the block for sending to the players that see its chunk. */
    public void blockChanged(BlockPos pos) {
    }
    private void tickChunks() {
    }
}
