// Stand-in for Minecraft's ChunkMap: only the members this mod calls.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

/** A level's loaded chunks and who sees them. */
public class ChunkMap {
    private final ServerLevel level;

    public ChunkMap(ServerLevel level) {
        this.level = level;
    }

    /** The loaded chunk at the packed position, or null. */
    public LevelChunk getChunkToSend(long pos) {
        return level.getChunkSource().getChunkNow((int) pos, (int) (pos >>> 32));
    }

    /** Queues the chunk, when loaded, for sending to the player; the stand-in player has no connection to send on. */
    private void markChunkPendingToSend(ServerPlayer player, ChunkPos pos) {
    }
}
