/*
 * Drives the server chunk tick by reflection and reads, through a mixin accessor, whether a chunk
 * holder still has changed sections after a block change. With CoOConfig.servercoreBroadcastRetry
 * on, one tick is expected to send the change and clear the mark; with it off, the mark is
 * expected to stay. The chunk is registered as loaded with the chunk source before the holder is
 * made and the tick is run.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.mixin.servercore.ChunkHolderChangedAccessor;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A block change in a loaded chunk is broadcast on the next chunk tick, with ServerCore's chunk ticking. */
class ServerCoreTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "servercore");
        new Game().start();
    }

    @Test
    void blockChangeIsBroadcastOnTheNextChunkTick() throws Exception {
        Scenes.blockChangeIsBroadcastOnTheNextChunkTick();
    }

    static final class Scenes {
        static void blockChangeIsBroadcastOnTheNextChunkTick() throws Exception {
            ServerLevel level = new ServerLevel(new MinecraftServer(List.of()));
            LevelChunk chunk = new LevelChunk(level, new ChunkPos(2, 5));
            // The chunk is made known to the chunk source first, so the tick runs over a loaded
            // chunk, the case this test covers.
            level.getChunkSource().onChunkLoaded(chunk);
            ChunkHolder holder = new ChunkHolder(chunk.getPos(), level);
            // tickChunks is not public, so it is looked up by name and opened with setAccessible
            // before it is invoked on the level's chunk source.
            Method tickChunks = ServerChunkCache.class.getDeclaredMethod("tickChunks");
            tickChunks.setAccessible(true);

            // Block 40, 64, 88 lies in chunk 2, 5 (40 >> 4 = 2, 88 >> 4 = 5), the position this
            // holder was made for.
            holder.blockChanged(new BlockPos(40, 64, 88));
            tickChunks.invoke(level.getChunkSource());
            assertFalse(((ChunkHolderChangedAccessor) holder).coo$hasChangedSections(), "sent");

            // Switched off, the same change is expected to stay marked for ServerCore's own
            // checks; the flag is set back to true afterwards.
            CoOConfig.servercoreBroadcastRetry = false;
            holder.blockChanged(new BlockPos(40, 64, 88));
            tickChunks.invoke(level.getChunkSource());
            assertTrue(((ChunkHolderChangedAccessor) holder).coo$hasChangedSections(), "switched off: left for ServerCore's own checks");
            CoOConfig.servercoreBroadcastRetry = true;
        }
    }
}
