package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.XaeroColorCache;
import com.wellevo.collections_of_optimizations.core.XaeroEmptyHeights;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.FMLPaths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import xaero.lib.client.level.block.BlockTextureColorUtils;
import xaero.map.misc.ConsistentBitArray;
import xaero.map.region.texture.RegionTexture;

/**
 * Xaero's block colours are kept on disk and read back on the next start while the mods and packs
 * are the same; the world map's tiles share one empty height buffer and copy it on their first write.
 */
class XaeroTest {
    @BeforeAll
    static void start() throws Exception {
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

    static final class Scenes {
        static void coloursArePersistedAndReadBackOnTheNextStart() throws Exception {
            BlockTextureColorUtils utils = new BlockTextureColorUtils();
            Path file = FMLPaths.CONFIGDIR.get().resolve("collections_of_optimizations/xaero_block_colors.txt");
            ResourceLocation stone = ResourceLocation.fromNamespaceAndPath("minecraft", "block_0");
            int colour = utils.getUncachedTextureColor(stone, true);
            // The 32nd new colour saves the cache in the background.
            for (int i = 1; i < 32; i++) utils.getUncachedTextureColor(ResourceLocation.fromNamespaceAndPath("minecraft", "block_" + i), true);
            for (int wait = 0; wait < 100 && !Files.exists(file); wait++) Thread.sleep(50);
            assertTrue(Files.readAllLines(file).contains("minecraft:block_0|1=" + colour));

            // The next start: a fresh copy of the cache reads the file, keyed by id and conversion flag.
            Method get = freshCache().getMethod("get", ResourceLocation.class, boolean.class);
            assertEquals(colour, get.invoke(null, stone, true));
            assertNull(get.invoke(null, stone, false));

            // Another pack selection changes the fingerprint, and the stored colours are dropped.
            Minecraft.getInstance().getResourcePackRepository().setSelected(List.of("vanilla", "file/bright.zip"));
            assertNull(freshCache().getMethod("get", ResourceLocation.class, boolean.class).invoke(null, stone, true));
        }

        static void tilesShareEmptyHeightsUntilTheyWrite() throws Exception {
            Field data = ConsistentBitArray.class.getDeclaredField("data");
            data.setAccessible(true);
            Field heights = RegionTexture.class.getDeclaredField("heightValues");
            heights.setAccessible(true);
            ConsistentBitArray first = (ConsistentBitArray) heights.get(new RegionTexture());
            ConsistentBitArray second = (ConsistentBitArray) heights.get(new RegionTexture());
            assertSame(XaeroEmptyHeights.SHARED, data.get(first));
            first.set(5, 77);
            assertNotSame(XaeroEmptyHeights.SHARED, data.get(first));
            assertEquals(77, first.get(5));
            assertEquals(0, second.get(5));
            assertTrue(java.util.Arrays.stream(XaeroEmptyHeights.SHARED).allMatch(word -> word == 0));
        }

        /** XaeroColorCache as a new start loads it: a class of its own, with nothing in memory. */
        private static Class<?> freshCache() throws Exception {
            String name = XaeroColorCache.class.getName();
            byte[] bytes;
            try (InputStream in = XaeroColorCache.class.getResourceAsStream("XaeroColorCache.class")) {
                bytes = in.readAllBytes();
            }
            ClassLoader loader = new ClassLoader(XaeroColorCache.class.getClassLoader()) {
                @Override
                protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
                    if (!className.equals(name)) return super.loadClass(className, resolve);
                    synchronized (getClassLoadingLock(className)) {
                        Class<?> loaded = findLoadedClass(className);
                        return loaded != null ? loaded : defineClass(className, bytes, 0, bytes.length);
                    }
                }
            };
            return Class.forName(name, true, loader);
        }
    }
}
