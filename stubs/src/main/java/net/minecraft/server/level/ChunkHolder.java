// Stand-in for Minecraft's ChunkHolder: only the members this mod calls.
package net.minecraft.server.level;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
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
        return CompletableFuture.completedFuture(UNLOADED_LEVEL_CHUNK);
    }
}
