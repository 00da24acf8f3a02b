/*
 * Exercises Structurify's ChunkGeneratorHeightCache through its static put and get. One scene
 * bounds the cache at two entries through CoOConfig.structurifyHeightCacheSize, then sets zero to
 * fall back to the cache's own size; the other posts ServerStoppedEvent and expects cached heights
 * to be gone, unless CoOConfig.structurifyHeightCacheWorldReset is off. Each scene puts its config
 * value back in a finally block.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.faboslav.structurify.common.world.level.chunk.ChunkGeneratorHeightCache;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The chunk generator's height cache holds as many heights as the config says and forgets them once a server stops. */
class StructurifyTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "structurify");
        new Game().start();
    }

    @Test
    void cacheHoldsTheConfiguredNumberOfHeights() {
        Scenes.size();
    }

    @Test
    void serverStopDropsTheOldWorldsHeights() {
        Scenes.worldReset();
    }

    static final class Scenes {
        static void size() {
            int size = CoOConfig.structurifyHeightCacheSize;
            // With room for two, putting keys 1, 2 and 3 should evict key 1, the first one put.
            CoOConfig.structurifyHeightCacheSize = 2;
            try {
                for (long key = 1; key <= 3; key++) ChunkGeneratorHeightCache.put(key, (int) key * 10);
                assertNull(ChunkGeneratorHeightCache.get(1L), "a cache of two drops its eldest height");
                assertEquals(30, ChunkGeneratorHeightCache.get(3L));
                // Zero switches the configured bound off; after keys 4 to 6 go in, key 4 must
                // still be there.
                CoOConfig.structurifyHeightCacheSize = 0;
                for (long key = 4; key <= 6; key++) ChunkGeneratorHeightCache.put(key, (int) key * 10);
                assertEquals(40, ChunkGeneratorHeightCache.get(4L), "switched off: the cache's own size");
            } finally {
                CoOConfig.structurifyHeightCacheSize = size;
            }
        }

        static void stopServer() {
            // A bare server with no levels is enough to post the stop.
            NeoForge.EVENT_BUS.post(new ServerStoppedEvent(new MinecraftServer(List.of())));
        }

        static void worldReset() {
            ChunkGeneratorHeightCache.put(100L, 64);
            // Read back once first, so the later null can come only from the stop.
            assertEquals(64, ChunkGeneratorHeightCache.get(100L));
            stopServer();
            assertNull(ChunkGeneratorHeightCache.get(100L), "a server stopped since it was cached");
            // With the reset off, the same stop must leave the height in place.
            CoOConfig.structurifyHeightCacheWorldReset = false;
            try {
                ChunkGeneratorHeightCache.put(100L, 64);
                stopServer();
                assertEquals(64, ChunkGeneratorHeightCache.get(100L), "switched off: kept");
            } finally {
                CoOConfig.structurifyHeightCacheWorldReset = true;
            }
        }
    }
}
