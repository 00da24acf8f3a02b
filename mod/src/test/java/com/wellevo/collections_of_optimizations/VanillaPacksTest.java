/*
 * Checks two resource-pack paths on a launched client. A temporary zip pack is listed with the
 * mod's index on and off; the results must match, the index must allocate far less, and listing
 * must work again after the pack is closed. Atlas stitching gets 100 seeded random sprites and an
 * executor that only collects work; that work is then run by hand and compared with mip levels
 * computed serially from identical sprites.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.minecraft.client.renderer.texture.SpriteContents;
import net.minecraft.client.renderer.texture.SpriteLoader;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.FilePackResources;
import net.minecraft.server.packs.PackType;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Resource packs: zip packs list from an index that agrees with vanilla's walk; atlas stitching runs the
 * mipmaps in chunks on its executor. Scenes that touch mixin targets sit in a nested class.
 */
class VanillaPacksTest {
    @BeforeAll
    static void launch() throws Exception {
        Game.launch(Dist.CLIENT, null);
    }

    /**
     * Directory entries, nested paths and a second namespace, plus data/foo/recipe.json, which
     * starts with "recipe" but must not be listed under recipes.
     */
    private static final List<String> NAMES = List.of("pack.mcmeta", "assets/", "assets/foo/", "assets/foo/textures/",
            "assets/foo/textures/block/stone.png", "assets/foo/textures/item/stick.png", "assets/foo/textures/block/a/b.png",
            "assets/foo/models/block/stone.json", "assets/bar/textures/block/dirt.png", "data/foo/recipes/a.json",
            "data/foo/recipes/sub/b.json", "data/foo/recipe.json");

    @Test
    void zipPacksListFromTheirIndexWhatVanillaFinds() throws Exception {
        Path file = Files.createTempFile("coo-pack", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(file))) {
            for (String name : NAMES) {
                out.putNextEntry(new ZipEntry(name));
                out.closeEntry();
            }
            // 2000 filler entries in another namespace make a full walk of the zip costly, which
            // widens the allocation gap the listing scene measures.
            for (int i = 0; i < 2000; i++) {
                out.putNextEntry(new ZipEntry("data/filler/loot_tables/" + i + ".json"));
                out.closeEntry();
            }
        }
        Scenes.listPack(file);
    }

    /**
     * Same seed, same pixels: two calls with one seed give separate sprite objects with equal
     * contents, each 16 by 16, in insertion order s0..s(count-1).
     */
    private static Map<ResourceLocation, TextureAtlasSprite> sprites(int count, long seed) {
        Random random = new Random(seed);
        Map<ResourceLocation, TextureAtlasSprite> sprites = new LinkedHashMap<>();
        for (int i = 0; i < count; i++) {
            int[] pixels = new int[16 * 16];
            for (int p = 0; p < pixels.length; p++) pixels[p] = random.nextInt();
            sprites.put(ResourceLocation.fromNamespaceAndPath("foo", "s" + i), new TextureAtlasSprite(new SpriteContents(16, pixels)));
        }
        return sprites;
    }

    @Test
    void stitchingRunsMipmapsInChunksOnItsExecutor() {
        Scenes.stitch();
    }

    static final class Scenes {
        private static List<String> list(FilePackResources pack, PackType type, String namespace, String path) {
            List<String> ids = new ArrayList<>();
            // Collects each listed id as "namespace:path", in the order the pack reports them.
            pack.listResources(type, namespace, path, (id, supplier) -> ids.add(id.toString()));
            return ids;
        }

        /** Bytes this thread allocates while listing. */
        private static long allocated(FilePackResources pack, boolean indexed) {
            // The cast needs a JVM whose thread bean implements the com.sun.management extension,
            // which gives per-thread allocation counts.
            com.sun.management.ThreadMXBean threads = (com.sun.management.ThreadMXBean) ManagementFactory.getThreadMXBean();
            // Set before the count starts, so all five listings take the same path.
            CoOConfig.vanillaIndexZipPacks = indexed;
            long before = threads.getCurrentThreadAllocatedBytes();
            // Five listings of foo/textures; the difference in this thread's allocated bytes is
            // the cost of the listings.
            for (int i = 0; i < 5; i++) list(pack, PackType.CLIENT_RESOURCES, "foo", "textures");
            return threads.getCurrentThreadAllocatedBytes() - before;
        }

        static void listPack(Path file) {
            FilePackResources pack = new FilePackResources(new FilePackResources.SharedZipFileAccess(file.toFile()), "");
            // Covers a top folder, a nested folder, a data-pack folder and a second namespace.
            for (String[] query : new String[][] {{"foo", "textures"}, {"foo", "textures/block"}, {"foo", "recipes"}, {"bar", "textures"}}) {
                // Recipes live under data, so they are listed as server data; the other queries
                // use client resources.
                PackType type = query[1].equals("recipes") ? PackType.SERVER_DATA : PackType.CLIENT_RESOURCES;
                CoOConfig.vanillaIndexZipPacks = true;
                List<String> indexed = list(pack, type, query[0], query[1]);
                CoOConfig.vanillaIndexZipPacks = false;
                // The vanilla walk must return the same ids in the same order as the index.
                assertEquals(list(pack, type, query[0], query[1]), indexed, String.join("/", query));
            }
            // Vanilla reads every entry of the zip for each listing; the index hands out only the group asked for.
            long walked = allocated(pack, false);
            long indexed = allocated(pack, true);
            // The index must allocate less than a tenth of what the walk allocates.
            assertTrue(indexed * 10 < walked, "indexed " + indexed + " bytes, walked " + walked);
            pack.close();
            // The switch was last left on by the indexed measurement, so this indexed listing also
            // shows the pack reopening its zip after close.
            assertEquals(List.of("foo:recipes/a.json", "foo:recipes/sub/b.json"), list(pack, PackType.SERVER_DATA, "foo", "recipes"),
                    "reopened after close");
            // Closes the zip that the listing reopened.
            pack.close();
        }

        static void stitch() {
            Map<ResourceLocation, SpriteContents> contents = new LinkedHashMap<>();
            sprites(100, 7).forEach((id, sprite) -> contents.put(id, sprite.contents()));
            Map<ResourceLocation, TextureAtlasSprite> serial = sprites(100, 7);
            // The serial copies compute mip levels up to 2 here, on this thread, as the reference.
            serial.values().forEach(sprite -> sprite.contents().increaseMipLevel(2));
            List<Runnable> queued = new ArrayList<>();
            // The executor only adds work to queued, so nothing of the stitching runs until the
            // list is run below.
            SpriteLoader.Preparations stitched = new SpriteLoader().stitch(contents, 2, queued::add);
            // 100 sprites in chunks of 32 gives chunks of 32, 32, 32 and 4: four tasks.
            assertEquals(4, queued.size(), "100 sprites in chunks of 32");
            queued.forEach(Runnable::run);
            // The upload future is done only after every queued chunk has run.
            assertTrue(stitched.readyForUpload().isDone());
            for (ResourceLocation id : serial.keySet()) {
                // Each sprite's level-2 mipmap must match the serial result pixel for pixel.
                assertTrue(Arrays.equals(serial.get(id).contents().mipLevel(2), stitched.regions().get(id).contents().mipLevel(2)));
            }
        }
    }
}
