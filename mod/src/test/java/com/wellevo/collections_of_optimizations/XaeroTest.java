/*
 * Checks a set of changes to the Xaero library and world map: block colours cached on disk, tiles
 * sharing empty height data, the world map's frame wait, tile refresh interval, layer marking,
 * write distance, chunk skipping, the upload benchmark, per-frame config lookups, and release of a
 * stopped server. The game is launched once with both Xaero mods, and each test hands off to a
 * scene in Scenes. Private fields are read through reflection. Each scene turns its CoOConfig
 * switch off to show the plain behaviour and then sets it back, resetting the shared Minecraft
 * screen, level and player it touched, because all scenes run in the same game.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.systems.RenderSystem;
import com.wellevo.collections_of_optimizations.core.XaeroColorCache;
import com.wellevo.collections_of_optimizations.core.XaeroEmptyHeights;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.RenderFrameEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import xaero.lib.client.config.ClientConfigManager;
import xaero.lib.client.level.block.BlockTextureColorUtils;
import xaero.lib.common.config.option.ConfigOption;
import xaero.lib.common.config.profile.ConfigProfile;
import xaero.lib.common.config.server.ServerConfigManager;
import xaero.map.MapProcessor;
import xaero.map.MapWriter;
import xaero.map.graphics.TextureUploadBenchmark;
import xaero.map.gui.GuiMap;
import xaero.map.misc.ConsistentBitArray;
import xaero.map.region.MapLayer;
import xaero.map.region.MapTileChunk;
import xaero.map.region.texture.RegionTexture;

/**
 * Xaero's block colours are kept on disk and read back on the next start while the mods and packs
 * are the same; the world map's tiles share one empty height buffer and copy it on their first write;
 * the world map's writer and worker keep their pace, reach and skips in bounds; config lookups last a
 * frame; a stopped server is let go.
 */
class XaeroTest {
    @BeforeAll
    static void start() throws Exception {
        // One launch for the whole class, so scenes share config values and the Minecraft
        // singleton and must undo what they change.
        Game.launch(Dist.CLIENT, null, "xaerolib", "xaeroworldmap");
        new Game().start();
    }

    @Test
    void coloursArePersistedAndReadBackOnTheNextStart() throws Exception {
        Scenes.coloursArePersistedAndReadBackOnTheNextStart();
    }

    @Test
    void tilesShareEmptyHeightsUntilTheyWrite() throws Exception {
        Scenes.tilesShareEmptyHeightsUntilTheyWrite();
    }

    @Test
    void mapFrameWaitsOutItsStartInsteadOfResetting() throws Exception {
        Scenes.mapFrameWaitsOutItsStartInsteadOfResetting();
    }

    @Test
    void changedTileCountsOncePerInterval() throws Exception {
        Scenes.changedTileCountsOncePerInterval();
    }

    @Test
    void otherLayersAreMarkedOncePerPassAndRegion() {
        Scenes.otherLayersAreMarkedOncePerPassAndRegion();
    }

    @Test
    void writeDistanceStaysWithinRenderDistanceOffTheMapScreen() {
        Scenes.writeDistanceStaysWithinRenderDistanceOffTheMapScreen();
    }

    @Test
    void skippedChunksOfAPassAreBounded() {
        Scenes.skippedChunksOfAPassAreBounded();
    }

    @Test
    void uploadBenchmarkIsSkippedWithEstimates() {
        Scenes.uploadBenchmarkIsSkippedWithEstimates();
    }

    @Test
    void configLookupsLastOneFrame() {
        Scenes.configLookupsLastOneFrame();
    }

    @Test
    void serverConfigLetsGoOfAStoppedServer() throws Exception {
        Scenes.serverConfigLetsGoOfAStoppedServer();
    }

    static final class Scenes {
        static void mapFrameWaitsOutItsStartInsteadOfResetting() throws Exception {
            MapProcessor processor = new MapProcessor();
            Field start = MapProcessor.class.getDeclaredField("renderStartTime");
            start.setAccessible(true);
            start.setLong(processor, -1L);
            // The wait applies while the world map screen is open.
            Minecraft.getInstance().screen = new GuiMap();
            long begun = System.nanoTime();
            start.setLong(processor, begun);
            processor.resetRenderStartTime();
            // 1,600,000 ns is 1.6 ms; the reset returns no earlier than that after the start it
            // was given, and then sets the field to -1.
            assertTrue(System.nanoTime() - begun >= 1_600_000L, "the map frame waits until 1.6 ms after its start");
            assertEquals(-1L, start.getLong(processor));

            CoOConfig.xaeroworldmapIdleMapFrameWait = false;
            // A start 60 s in the future would block about a minute if the wait applied, so
            // returning within 30 s shows a plain reset.
            start.setLong(processor, System.nanoTime() + 60_000_000_000L);
            long reset = System.nanoTime();
            processor.resetRenderStartTime();
            assertTrue(System.nanoTime() - reset < 30_000_000_000L, "switched off: a plain reset");
            assertEquals(-1L, start.getLong(processor));
            CoOConfig.xaeroworldmapIdleMapFrameWait = true;
            Minecraft.getInstance().screen = null;
        }

        static void changedTileCountsOncePerInterval() throws Exception {
            MapWriter writer = new MapWriter(new MapProcessor(), 32);
            MapTileChunk[] tile = new MapTileChunk[1];
            // Both writes fall in one interval: tried again with a new tile when a pause of the machine split them.
            boolean[] counted = Game.inOneWindow(CoOConfig.xaeroworldmapTileRefreshMillis, () -> {
                tile[0] = changed();
                return new boolean[] {writer.writeChunk(0, 0, 0, 0, 0, 0, tile[0]), writer.writeChunk(0, 0, 0, 0, 0, 0, tile[0])};
            });
            // The first write of a changed tile counts; the second, in the same interval, returns
            // false.
            assertTrue(counted[0]);
            assertFalse(counted[1], "changed again within 500 ms: not yet");
            // With an interval of 0, every write counts, so the same tile counts again at once.
            CoOConfig.xaeroworldmapTileRefreshMillis = 0;
            assertTrue(writer.writeChunk(0, 0, 0, 0, 0, 0, tile[0]));
            // Set back to 500, the interval the assertion message above refers to.
            CoOConfig.xaeroworldmapTileRefreshMillis = 500;
        }

        static void otherLayersAreMarkedOncePerPassAndRegion() {
            MapProcessor processor = new MapProcessor();
            MapWriter writer = new MapWriter(processor, 32);
            // Layer 0 is created first, and layer 1 is kept as caves, the layer whose marks are
            // checked.
            processor.getLayeredRegionManager().getLayer(0);
            MapLayer caves = processor.getLayeredRegionManager().getLayer(1);
            // onRender starts a new pass; a region is marked at most once per pass.
            writer.onRender();
            writer.writeChunk(0, 0, 0, 0, 1, 1, changed());
            assertTrue(caves.isRegionOutdated(0, 0));
            // The mark is cleared here, so the next write shows whether it marks the region again.
            caves.refreshRegion(0, 0);
            writer.writeChunk(0, 0, 0, 0, 2, 3, changed());
            assertFalse(caves.isRegionOutdated(0, 0), "the same region in the same pass is marked once");

            writer.onRender();
            writer.writeChunk(0, 0, 0, 0, 2, 3, changed());
            assertTrue(caves.isRegionOutdated(0, 0), "a new pass marks it again");
            writer.writeChunk(0, 0, 0, 0, 8, 0, changed());
            assertTrue(caves.isRegionOutdated(1, 0), "another region is marked");

            // With the switch off, every write marks the region, even within one pass.
            CoOConfig.xaeroworldmapMarkLayersOnce = false;
            caves.refreshRegion(1, 0);
            writer.writeChunk(0, 0, 0, 0, 8, 0, changed());
            assertTrue(caves.isRegionOutdated(1, 0));
            CoOConfig.xaeroworldmapMarkLayersOnce = true;
        }

        static void writeDistanceStaysWithinRenderDistanceOffTheMapScreen() {
            MapWriter writer = new MapWriter(new MapProcessor(), 32);
            // The writer was given 32, but with no screen open the render distance of 12 caps it.
            assertEquals(12, writer.getWriteDistance(), "no farther than the render distance of 12");
            Minecraft.getInstance().screen = new GuiMap();
            assertEquals(32, writer.getWriteDistance(), "the world map screen gets its own distance");
            Minecraft.getInstance().screen = null;
            CoOConfig.xaeroworldmapWriteWithinRenderDistance = false;
            assertEquals(32, writer.getWriteDistance());
            CoOConfig.xaeroworldmapWriteWithinRenderDistance = true;
        }

        static void skippedChunksOfAPassAreBounded() {
            Minecraft mc = Minecraft.getInstance();
            ClientLevel level = new ClientLevel();
            mc.level = level;
            mc.player = new LocalPlayer(level);
            mc.player.setPos(0.5, 64, 0.5);
            // Of the chunks within 12 of the player, the first visited and the 501st have a block.
            level.setBlock(new BlockPos(-192, 64, -192), new Block().defaultBlockState(), 3);
            level.setBlock(new BlockPos(-192, 64, 128), new Block().defaultBlockState(), 3);
            MapProcessor processor = new MapProcessor();
            MapWriter writer = new MapWriter(processor, 12);
            MapTileChunk far = processor.getLayeredRegionManager().getLayer(0).getTileChunk(-3, 2);
            writer.onRender();
            // The first pass writes the first chunk; the second, right after it, may skip only a
            // bounded number of empty chunks and so does not reach the 501st.
            writer.onRender();
            assertFalse(far.wasChanged(), "a pass right after the last may skip 32 chunks, not 499");
            // With a rate of 0 the bound no longer stops the pass, and the third pass reaches the
            // far tile.
            CoOConfig.xaeroworldmapSkippedChunksPerMilli = 0;
            writer.onRender();
            assertTrue(far.wasChanged());
            // Set back to 8 skipped chunks per millisecond.
            CoOConfig.xaeroworldmapSkippedChunksPerMilli = 8;
            mc.level = null;
            mc.player = null;
        }

        static void uploadBenchmarkIsSkippedWithEstimates() {
            TextureUploadBenchmark benchmark = new TextureUploadBenchmark();
            // The benchmark counts as finished for type 4 before anything has been measured.
            assertTrue(benchmark.isFinished(4));
            assertEquals(1_000_000L, benchmark.getAverage(4), "nothing measured: the estimate for the type");
            CoOConfig.xaeroworldmapSkipUploadBenchmark = false;
            // Switched off, the benchmark has to run, so it is not finished yet.
            assertFalse(benchmark.isFinished(4));
            CoOConfig.xaeroworldmapSkipUploadBenchmark = true;
        }

        static void configLookupsLastOneFrame() {
            // The lookups below run on the thread that RenderSystem marks as its render thread.
            RenderSystem.initRenderThread();
            ClientConfigManager manager = new ClientConfigManager();
            ConfigProfile profile = new ConfigProfile();
            ConfigOption<Boolean> option = new ConfigOption<>(true);
            profile.set(option, false);
            // The first answer in a frame is the one the manager keeps for the rest of that frame.
            assertEquals(false, manager.getEffective(profile, option));
            profile.set(option, true);
            assertEquals(false, manager.getEffective(profile, option), "within the frame, the frame's answer");
            // The end of a rendered frame drops the kept answers.
            NeoForge.EVENT_BUS.post(new RenderFrameEvent.Post());
            assertEquals(true, manager.getEffective(profile, option), "the next frame looks it up again");
            // Switched off, each lookup reads the profile as it is now.
            CoOConfig.xaerolibFrameConfigMemo = false;
            profile.set(option, false);
            assertEquals(false, manager.getEffective(profile, option));
            CoOConfig.xaerolibFrameConfigMemo = true;
        }

        static void serverConfigLetsGoOfAStoppedServer() throws Exception {
            // The manager's private server field is read through reflection to see whether it
            // still holds the server.
            Field held = ServerConfigManager.class.getDeclaredField("server");
            held.setAccessible(true);
            ServerConfigManager manager = new ServerConfigManager();
            MinecraftServer server = new MinecraftServer(List.of(new ServerLevel()));
            manager.setServer(server);
            // A stop event for the held server clears the field to null.
            NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
            assertNull(held.get(manager));

            // Switched off, the manager keeps the stopped server.
            CoOConfig.releaseStoppedServer = false;
            manager.setServer(server);
            NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
            assertSame(server, held.get(manager));
            CoOConfig.releaseStoppedServer = true;
        }

        private static MapTileChunk changed() {
            // A fresh tile already marked changed, the state the writer's counting and layer
            // marking look at.
            MapTileChunk tile = new MapTileChunk();
            tile.setChanged(true);
            return tile;
        }

        static void coloursArePersistedAndReadBackOnTheNextStart() throws Exception {
            BlockTextureColorUtils utils = new BlockTextureColorUtils();
            // The cache file sits under the config directory; each line has the form
            // id|flag=colour, with 1 for a true conversion flag.
            Path file = FMLPaths.CONFIGDIR.get().resolve("collections_of_optimizations/xaero_block_colors.txt");
            ResourceLocation stone = ResourceLocation.fromNamespaceAndPath("minecraft", "block_0");
            // block_0 plus block_1 to block_31 make 32 new colours, enough to trigger the save.
            int colour = utils.getUncachedTextureColor(stone, true);
            // The 32nd new colour saves the cache in the background.
            for (int i = 1; i < 32; i++) utils.getUncachedTextureColor(ResourceLocation.fromNamespaceAndPath("minecraft", "block_" + i), true);
            // The save runs in the background, so the file is polled until it appears instead of
            // being checked once.
            assertTrue(Game.eventually(() -> Files.exists(file)), "saved");
            assertTrue(Files.readAllLines(file).contains("minecraft:block_0|1=" + colour));

            // The next start: a fresh copy of the cache reads the file, keyed by id and conversion flag.
            Method get = freshCache().getMethod("get", ResourceLocation.class, boolean.class);
            assertEquals(colour, get.invoke(null, stone, true));
            // The same id with the other conversion flag was never stored, so the lookup gives
            // null.
            assertNull(get.invoke(null, stone, false));

            // Another pack selection changes the fingerprint, and the stored colours are dropped.
            Minecraft.getInstance().getResourcePackRepository().setSelected(List.of("vanilla", "file/bright.zip"));
            assertNull(freshCache().getMethod("get", ResourceLocation.class, boolean.class).invoke(null, stone, true));
        }

        static void tilesShareEmptyHeightsUntilTheyWrite() throws Exception {
            // The bit array's backing words and the texture's height array are private and are
            // read through reflection.
            Field data = ConsistentBitArray.class.getDeclaredField("data");
            data.setAccessible(true);
            Field heights = RegionTexture.class.getDeclaredField("heightValues");
            heights.setAccessible(true);
            ConsistentBitArray first = (ConsistentBitArray) heights.get(new RegionTexture());
            ConsistentBitArray second = (ConsistentBitArray) heights.get(new RegionTexture());
            // A new texture's heights are backed by the shared all-zero array, not by an array of
            // their own.
            assertSame(XaeroEmptyHeights.SHARED, data.get(first));
            // The first write copies the shared words, so the write lands in this array only.
            first.set(5, 77);
            assertNotSame(XaeroEmptyHeights.SHARED, data.get(first));
            assertEquals(77, first.get(5));
            // The second texture still reads 0, so the write did not reach it.
            assertEquals(0, second.get(5));
            // The shared buffer stays all zero after the other texture's write.
            assertTrue(java.util.Arrays.stream(XaeroEmptyHeights.SHARED).allMatch(word -> word == 0));
        }

        /** XaeroColorCache as a new start loads it: a class of its own, with nothing in memory. */
        private static Class<?> freshCache() throws Exception {
            String name = XaeroColorCache.class.getName();
            byte[] bytes;
            // The class bytes are read as a resource next to the class itself, so a new loader can
            // define them again.
            try (InputStream in = XaeroColorCache.class.getResourceAsStream("XaeroColorCache.class")) {
                bytes = in.readAllBytes();
            }
            // This loader defines only XaeroColorCache from those bytes and hands every other name
            // to the parent, so the copy starts with empty statics but shares all other classes.
            ClassLoader loader = new ClassLoader(XaeroColorCache.class.getClassLoader()) {
                @Override
                protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
                    if (!className.equals(name)) return super.loadClass(className, resolve);
                    // Holding the loading lock and checking findLoadedClass first means one loader
                    // never defines the class twice.
                    synchronized (getClassLoadingLock(className)) {
                        Class<?> loaded = findLoadedClass(className);
                        return loaded != null ? loaded : defineClass(className, bytes, 0, bytes.length);
                    }
                }
            };
            // Passing true initializes the copy at once, so its static setup runs in the new
            // loader before get is called.
            return Class.forName(name, true, loader);
        }
    }
}
