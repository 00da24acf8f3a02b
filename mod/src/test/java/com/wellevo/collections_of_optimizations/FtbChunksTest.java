/*
 * Checks that a map region's file is read outside the map manager's lock. A loader thread is
 * started while the test holds that lock, and the test waits until the loader is blocked. Only
 * then is the file rewritten. A loader that read the file before blocking returns "before". With
 * CoOConfig.ftbchunksReadOutsideLock off, the loader reads only once the lock is released and
 * returns "after". The two runs use regions 0 and 1, so each run has its own file and MapRegion.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.ftb.mods.ftbchunks.client.map.MapDimension;
import dev.ftb.mods.ftbchunks.client.map.MapManager;
import dev.ftb.mods.ftbchunks.client.map.MapRegion;
import dev.ftb.mods.ftbchunks.client.map.MapRegionData;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A map region's file is read while another thread holds the map's lock; only its install waits for the lock. */
class FtbChunksTest {
    /**
     * Launches a client with FTB Chunks and constructs the mod once, before any test in the class
     * runs.
     */
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "ftbchunks");
        new Game().start();
    }

    @Test
    void aRegionIsReadWithoutWaitingForTheLock() throws Exception {
        Scenes.aRegionIsReadWithoutWaitingForTheLock();
    }

    static final class Scenes {
        /** Loads region (x, 0) on another thread while this one holds the lock and rewrites its file. */
        static String loadWhileLocked(MapDimension dimension, int x) throws Exception {
            // The file name follows the region's coordinates, so region x = 1 never sees the file
            // written for region 0.
            Path file = dimension.directory.resolve(x + ",0,data.bin");
            Files.writeString(file, "before");
            MapRegion region = new MapRegion(dimension, x, 0);
            // A one-slot array lets the lambda hand its result back. The join below makes the
            // lambda's write visible to this thread.
            MapRegionData[] loaded = new MapRegionData[1];
            Thread loader = new Thread(() -> loaded[0] = region.getDataBlocking());
            synchronized (dimension.getManager().lock) {
                loader.start();
                while (loader.getState() != Thread.State.BLOCKED) Thread.onSpinWait();
                Files.writeString(file, "after");
            }
            loader.join();
            // The region's pixels hold the raw file bytes, so decoding them shows which version of
            // the file was read.
            return new String(loaded[0].pixels, StandardCharsets.UTF_8);
        }

        static void aRegionIsReadWithoutWaitingForTheLock() throws Exception {
            MapDimension dimension = new MapDimension(new MapManager(), Files.createTempDirectory("map"));
            assertEquals("before", loadWhileLocked(dimension, 0), "read before the loader waited for the lock");
            CoOConfig.ftbchunksReadOutsideLock = false;
            assertEquals("after", loadWhileLocked(dimension, 1), "read under the lock, once it was free");
            CoOConfig.ftbchunksReadOutsideLock = true;
        }
    }
}
