package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.ModFileIndex;
import com.wellevo.collections_of_optimizations.core.PackPathHash;
import com.wellevo.collections_of_optimizations.core.ParallelMips;
import com.wellevo.collections_of_optimizations.core.ZipPackGroups;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Stream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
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
 * Resource packs: the zip and mod-file indexes agree with a scan; parallel mipmaps agree with the serial loop,
 * and atlas stitching hands them out in chunks. Scenes that touch mixin targets sit in a nested class.
 */
class VanillaPacksTest {
    @BeforeAll
    static void launch() throws Exception {
        Game.launch(Dist.CLIENT, null);
    }

    private static final List<String> NAMES = List.of("pack.mcmeta", "assets/", "assets/foo/", "assets/foo/textures/",
            "assets/foo/textures/block/stone.png", "assets/foo/textures/item/stick.png", "assets/foo/textures/block/a/b.png",
            "assets/foo/models/block/stone.json", "assets/bar/textures/block/dirt.png", "data/foo/recipes/a.json",
            "data/foo/recipes/sub/b.json", "data/foo/recipe.json");

    private static List<String> scan(ZipFile zip, String prefix) {
        List<String> names = new ArrayList<>();
        zip.stream().filter(e -> !e.isDirectory() && e.getName().startsWith(prefix)).forEach(e -> names.add(e.getName()));
        return names;
    }

    @Test
    void zipIndexListsWhatAScanFinds() throws Exception {
        Path file = Files.createTempFile("coo-pack", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(file))) {
            for (String name : NAMES) {
                out.putNextEntry(new ZipEntry(name));
                out.closeEntry();
            }
        }
        Scenes.listPack(file);
        try (ZipFile zip = new ZipFile(file.toFile()); ZipFile other = new ZipFile(file.toFile())) {
            ZipPackGroups groups = ZipPackGroups.build(zip);
            for (String prefix : List.of("assets/foo/textures/block/", "assets/foo/textures/", "assets/foo/models/",
                    "assets/bar/textures/", "data/foo/recipes/", "data/foo/recipes/sub/", "data/foo/loot/")) {
                List<String> indexed = new ArrayList<>();
                for (ZipEntry entry : groups.entriesUnder(prefix)) {
                    if (entry.getName().startsWith(prefix)) indexed.add(entry.getName());
                }
                assertEquals(scan(zip, prefix), indexed, prefix);
            }
            // A prefix above the third directory has no group; the index covers only the zip it was built from.
            assertEquals(0, groups.entriesUnder("assets/foo/").length);
            assertEquals(null, ZipPackGroups.key("data/foo/recipe.json"));
            assertTrue(groups.covers(zip));
            assertFalse(groups.covers(other));
        }
    }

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
    void parallelMipmapsEqualSerialOnes() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(4);
        try {
            for (int count : new int[] {10, 100}) {
                Map<ResourceLocation, TextureAtlasSprite> parallel = sprites(count, count);
                Map<ResourceLocation, TextureAtlasSprite> serial = sprites(count, count);
                ParallelMips.generate(parallel, 4, pool).join();
                serial.values().forEach(sprite -> sprite.contents().increaseMipLevel(4));
                for (ResourceLocation id : serial.keySet()) {
                    for (int level = 0; level <= 4; level++) {
                        assertTrue(Arrays.equals(serial.get(id).contents().mipLevel(level),
                                parallel.get(id).contents().mipLevel(level)), id + " level " + level);
                    }
                }
            }
            // No sprites: nothing to run, already done.
            assertTrue(ParallelMips.generate(Collections.emptyMap(), 4, pool).isDone());
        } finally {
            pool.shutdown();
        }
    }

    @Test
    void modFileIndexAnswersAsAWalkDoes() throws Exception {
        Path root = Files.createTempDirectory("coo-mod");
        List<String> files = List.of("assets/ns/models/block/a.json", "assets/ns/models/block/b.json", "assets/ns/models/item/c.json",
                "assets/ns2/models/block/d.json", "assets/ns/textures/caf\u00e9.png", "data/ns/tags/x.json");
        for (String file : files) {
            Files.createDirectories(root.resolve(file).getParent());
            Files.writeString(root.resolve(file), file);
        }
        ModFileIndex index = ModFileIndex.getOrBuild(root, parts -> root.resolve(String.join("/", parts)));
        assertTrue(index.usable());
        assertSame(index, ModFileIndex.cached(root));
        List<String> listed = new ArrayList<>();
        index.list("assets", "ns", List.of("models", "block"), listed::add);
        List<String> walked;
        try (Stream<Path> walk = Files.walk(root.resolve("assets/ns/models/block"))) {
            walked = walk.filter(Files::isRegularFile).map(p -> "models/block/" + p.getFileName()).sorted().toList();
        }
        assertEquals(walked, listed);
        assertTrue(index.contains(new String[] {"data", "ns", "tags", "x.json"}));
        assertFalse(index.contains(new String[] {"assets", "ns", "tags", "x.json"}));
        // Hashes from the stored bytes agree with the string form; a non-ASCII path has a byte hash but no string hash.
        List<Long> hashes = new ArrayList<>();
        index.hashes("assets", "ns/models", hashes::add);
        assertEquals(List.of(PackPathHash.of("ns", "models/block/a.json"), PackPathHash.of("ns", "models/block/b.json"),
                PackPathHash.of("ns", "models/item/c.json")), hashes);
        byte[] cafe = "ns/textures/caf\u00e9.png".getBytes(StandardCharsets.UTF_8);
        assertTrue(PackPathHash.of(cafe, 0, cafe.length) != 0);
        assertEquals(0, PackPathHash.of("ns", "textures/caf\u00e9.png"));
    }

    @Test
    void modFileIndexThatCannotResolveItsFilesIsUnusable() throws Exception {
        Path root = Files.createTempDirectory("coo-mod");
        Files.createDirectories(root.resolve("data/ns"));
        Files.writeString(root.resolve("data/ns/a.json"), "{}");
        assertFalse(ModFileIndex.getOrBuild(root, parts -> root.resolve(parts.length == 1 ? parts[0] : "elsewhere")).usable());
        assertTrue(ModFileIndex.getOrBuild(Files.createTempDirectory("coo-empty"), parts -> root.resolve("none")).usable());
    }

    @Test
    void stitchingRunsMipmapsInChunksOnItsExecutor() {
        Scenes.stitch();
    }

    static final class Scenes {
        private static List<String> list(FilePackResources pack, PackType type, String namespace, String path) {
            List<String> ids = new ArrayList<>();
            pack.listResources(type, namespace, path, (id, supplier) -> ids.add(id.toString()));
            return ids;
        }

        static void listPack(Path file) {
            FilePackResources pack = new FilePackResources(new FilePackResources.SharedZipFileAccess(file.toFile()), "");
            for (String[] query : new String[][] {{"foo", "textures"}, {"foo", "textures/block"}, {"foo", "recipes"}, {"bar", "textures"}}) {
                PackType type = query[1].equals("recipes") ? PackType.SERVER_DATA : PackType.CLIENT_RESOURCES;
                CoOConfig.vanillaIndexZipPacks = true;
                List<String> indexed = list(pack, type, query[0], query[1]);
                CoOConfig.vanillaIndexZipPacks = false;
                assertEquals(list(pack, type, query[0], query[1]), indexed, String.join("/", query));
            }
            CoOConfig.vanillaIndexZipPacks = true;
            pack.close();
            assertEquals(List.of("foo:recipes/a.json", "foo:recipes/sub/b.json"), list(pack, PackType.SERVER_DATA, "foo", "recipes"),
                    "reopened after close");
            pack.close();
        }

        static void stitch() {
            Map<ResourceLocation, SpriteContents> contents = new LinkedHashMap<>();
            sprites(100, 7).forEach((id, sprite) -> contents.put(id, sprite.contents()));
            Map<ResourceLocation, TextureAtlasSprite> serial = sprites(100, 7);
            serial.values().forEach(sprite -> sprite.contents().increaseMipLevel(2));
            AtomicInteger tasks = new AtomicInteger();
            Executor counting = task -> {
                tasks.incrementAndGet();
                task.run();
            };
            SpriteLoader.Preparations stitched = new SpriteLoader().stitch(contents, 2, counting);
            stitched.readyForUpload().join();
            assertEquals(4, tasks.get(), "100 sprites in chunks of 32");
            for (ResourceLocation id : serial.keySet()) {
                assertTrue(Arrays.equals(serial.get(id).contents().mipLevel(2), stitched.regions().get(id).contents().mipLevel(2)));
            }
        }
    }
}
