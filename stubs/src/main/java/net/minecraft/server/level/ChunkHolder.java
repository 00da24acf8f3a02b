// Stand-in for Minecraft's ChunkHolder: only the members this mod calls.
package net.minecraft.server.level;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.LevelChunk;

/** A chunk as the server tracks it. */
public class ChunkHolder {
    public static final ChunkResult<LevelChunk> UNLOADED_LEVEL_CHUNK = ChunkResult.error("Unloaded level chunk");

    private final LevelHeightAccessor levelHeightAccessor;
    private boolean hasChangedSections;

    public ChunkHolder(LevelHeightAccessor levelHeightAccessor) {
        this.levelHeightAccessor = levelHeightAccessor;
    }

    public void blockChanged(BlockPos pos) {
        hasChangedSections = true;
    }

    public CompletableFuture<ChunkResult<LevelChunk>> getFullChunkFuture() {
        LevelChunk chunk = pos != null && levelHeightAccessor instanceof ServerLevel level ? level.getChunkSource().getChunkNow(pos.x, pos.z) : null;
        return CompletableFuture.completedFuture(chunk != null ? ChunkResult.of(chunk) : UNLOADED_LEVEL_CHUNK);
    }

    private ChunkPos pos;

    public ChunkHolder(ChunkPos pos, LevelHeightAccessor levelHeightAccessor) {
        this(levelHeightAccessor);
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return pos;
    }

    /** Sends the changed blocks to the players that see the chunk; none here, so the changes are just done. */
    public void broadcastChanges(LevelChunk chunk) {
        hasChangedSections = false;
    }
}
