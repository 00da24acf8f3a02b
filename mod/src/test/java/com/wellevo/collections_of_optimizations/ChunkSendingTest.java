/*
 * Checks two changes to Chunk Sending's per-chunk packet cache. The first test registers chunks
 * with addToClear and counts calls to clearExpiredPacketCaches: with an interval of 4, one call in
 * four clears, and with 1 every call does. The second drives the private
 * ChunkMap.markChunkPendingToSend by reflection, using players whose server reports 1 or 2 online.
 * It expects a cached packet only with 2, or with 1 once CoOConfig.chunksendingCacheOnlyWhenShared
 * is off. Both tests set the interval back to 4, and the sweep count is shared across them.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.chunksending.chunk.IChunkPacketCache;
import com.chunksending.event.EventHandler;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ChunkMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Chunk Sending keeps a chunk's packet only while more than one player is online, and clears expired ones on one sweep in four. */
class ChunkSendingTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "chunksending");
        new Game().start();
    }

    @Test
    void expiredPacketsAreClearedOnOneSweepInFour() {
        Scenes.expiredPacketsAreClearedOnOneSweepInFour();
    }

    @Test
    void chunkPacketIsKeptOnlyWhilePlayersShareIt() throws Exception {
        Scenes.chunkPacketIsKeptOnlyWhilePlayersShareIt();
    }

    static final class Scenes {
        /** A player on a server with the given number of players online. */
        static ServerPlayer player(ServerLevel level, int online) {
            // The player's server field is given an anonymous MinecraftServer whose getPlayerCount
            // returns the fixed number, so each call can pose as a different crowd size.
            ServerPlayer player = new ServerPlayer(level);
            player.server = new MinecraftServer(List.of(level)) {
                @Override
                public int getPlayerCount() {
                    return online;
                }
            };
            return player;
        }

        static void chunkPacketIsKeptOnlyWhilePlayersShareIt() throws Exception {
            ServerLevel level = new ServerLevel();
            LevelChunk chunk = new LevelChunk(level, new ChunkPos(3, -2));
            // The chunk is handed to the level's chunk source before any send, so
            // markChunkPendingToSend works against a loaded chunk.
            level.getChunkSource().onChunkLoaded(chunk);
            ChunkMap chunkMap = new ChunkMap(level);
            Method send = ChunkMap.class.getDeclaredMethod("markChunkPendingToSend", ServerPlayer.class, ChunkPos.class);
            send.setAccessible(true);
            // One player online: the packet is sent but not kept.
            send.invoke(chunkMap, player(level, 1), chunk.getPos());
            assertNull(cached(chunk), "a lone player: nothing to share");
            // Two players online: the same chunk now keeps its packet for later senders.
            send.invoke(chunkMap, player(level, 2), chunk.getPos());
            assertNotNull(cached(chunk));
            // An interval of 1 makes the next sweep run whatever the shared count is, so the clear
            // below does not depend on earlier calls.
            CoOConfig.chunksendingCacheSweepInterval = 1;
            EventHandler.clearExpiredPacketCaches();
            assertNull(cached(chunk), "kept until it expires");
            CoOConfig.chunksendingCacheOnlyWhenShared = false;
            // With the share rule off, even a lone player's send leaves a cached packet.
            send.invoke(chunkMap, player(level, 1), chunk.getPos());
            assertNotNull(cached(chunk));
            CoOConfig.chunksendingCacheOnlyWhenShared = true;
            CoOConfig.chunksendingCacheSweepInterval = 4;
        }

        /**
         * Gives the chunk a packet and registers it for clearing, so only a sweep that actually
         * runs removes it.
         */
        static LevelChunk expiring(ServerLevel level, int x) {
            LevelChunk chunk = new LevelChunk(level, new ChunkPos(x, 0));
            ((IChunkPacketCache) chunk).setCachedPacket(new ClientboundLevelChunkWithLightPacket());
            EventHandler.addToClear((IChunkPacketCache) chunk);
            return chunk;
        }

        static ClientboundLevelChunkWithLightPacket cached(LevelChunk chunk) {
            return ((IChunkPacketCache) chunk).getCachedPacket();
        }

        static void expiredPacketsAreClearedOnOneSweepInFour() {
            ServerLevel level = new ServerLevel();
            LevelChunk first = expiring(level, 0);
            // The sweep count left by earlier calls is unknown here. Calling up to four times, and
            // stopping once the packet is gone, lines the count up with a run.
            for (int i = 0; i < 4 && cached(first) != null; i++) EventHandler.clearExpiredPacketCaches();
            assertNull(cached(first), "one of any four sweeps runs");
            LevelChunk next = expiring(level, 1);
            // Right after a run, the next three calls must skip, so the freshly registered packet
            // survives each one.
            for (int i = 0; i < 3; i++) {
                EventHandler.clearExpiredPacketCaches();
                assertNotNull(cached(next), "the three sweeps after a run are skipped");
            }
            // The fourth call after the run clears the packet registered just before the skipped
            // calls.
            EventHandler.clearExpiredPacketCaches();
            assertNull(cached(next));
            CoOConfig.chunksendingCacheSweepInterval = 1;
            LevelChunk last = expiring(level, 2);
            EventHandler.clearExpiredPacketCaches();
            assertNull(cached(last), "an interval of 1: every sweep runs");
            // Restored to 4 for whichever test runs next; no finally block guards it.
            CoOConfig.chunksendingCacheSweepInterval = 4;
        }
    }
}
