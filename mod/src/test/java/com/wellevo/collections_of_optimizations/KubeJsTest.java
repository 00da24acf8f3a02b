/*
 * Checks five KubeJS behaviours against a started game: listing a folder of the generated resource
 * pack, building that listing once from the table given to the pack, clearing the reload
 * listener's resources on server stop, matching a recipe ingredient against an item set, and
 * skipping the scan for badly named script files. Each test method only calls into the nested
 * Scenes class, so the KubeJS classes load after the launch. Scenes that turn a CoOConfig switch
 * off set it back to true in a finally block, because the switches are static and shared by every
 * test in the run.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.latvian.mods.kubejs.recipe.IngredientMatch;
import dev.latvian.mods.kubejs.script.data.GeneratedResourcePack;
import dev.latvian.mods.kubejs.server.KubeJSReloadListener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * KubeJS: the generated pack lists a folder from its sorted index; a server stop releases the script resources; a
 * recipe filter matches ingredients against the set of its items; the scan of a script folder for file names a
 * resource id cannot hold is skipped (switched off, it reports the badly named file).
 */
class KubeJsTest {
    @BeforeAll
    static void start() throws Exception {
        // Launches a client-side game with the kubejs mod. The launch runs once for the class,
        // before any scene touches a KubeJS type.
        Game.launch(Dist.CLIENT, null, "kubejs");
        new Game().start();
    }

    @Test
    void folderListedFromTheIndex() {
        Scenes.folderListedFromTheIndex();
    }

    @Test
    void indexAnswersForTheTableItWasBuiltFrom() {
        Scenes.indexAnswersForTheTableItWasBuiltFrom();
    }

    @Test
    void serverStopReleasesTheScriptResources() {
        Scenes.serverStopReleasesTheScriptResources();
    }

    @Test
    void ingredientMatchAnswersFromItsItems() {
        Scenes.ingredientMatch();
    }

    @Test
    void fileNameScanIsSkipped() throws IOException {
        Scenes.fileNameScanIsSkipped();
    }

    static final class Scenes {
        /**
         * The same empty stream supplier serves every entry, because the scenes only look at ids
         * and never read the data.
         */
        static final IoSupplier<InputStream> DATA = () -> InputStream.nullInputStream();

        /** The generated table in the order the scripts made it. */
        static Map<ResourceLocation, IoSupplier<InputStream>> table(String... ids) {
            // A LinkedHashMap keeps insertion order, so the order of the ids passed in is the
            // order the pack receives. That lets folderListedFromTheIndex show that the listing is
            // sorted rather than kept in table order.
            Map<ResourceLocation, IoSupplier<InputStream>> table = new LinkedHashMap<>();
            for (String id : ids) table.put(ResourceLocation.parse(id), DATA);
            return table;
        }

        static List<String> list(GeneratedResourcePack pack, PackType type, String namespace, String path) {
            List<String> found = new ArrayList<>();
            // The callback gets each matching id and its data supplier, and only the id's string
            // form is kept. The returned list therefore has the order in which the pack reported
            // the entries.
            pack.listResources(type, namespace, path, (id, data) -> found.add(id.toString()));
            return found;
        }

        static void folderListedFromTheIndex() {
            // The ids are given out of order (tex/b before tex/a) and include near misses: the
            // folder itself ("kubejs:tex"), a sibling sharing the prefix ("texture/c"), other
            // folders ("a/x", "z") and another namespace ("other:tex/d"). Only tex/a and tex/b sit
            // inside kubejs:tex.
            GeneratedResourcePack pack = new GeneratedResourcePack(PackType.SERVER_DATA, table("kubejs:tex/b",
                    "kubejs:tex/a", "kubejs:texture/c", "kubejs:a/x", "kubejs:tex", "kubejs:z", "other:tex/d"));
            assertEquals(List.of("kubejs:tex/a", "kubejs:tex/b"), list(pack, PackType.SERVER_DATA, "kubejs", "tex"),
                    "only the folder's own entries, in path order, not in the order they were made");
            // A trailing slash on the folder path gives the same two entries as the bare path.
            assertEquals(List.of("kubejs:tex/a", "kubejs:tex/b"), list(pack, PackType.SERVER_DATA, "kubejs", "tex/"));
            assertEquals(List.of(), list(pack, PackType.SERVER_DATA, "absent", "tex"), "unknown namespace");
            // The pack was built for SERVER_DATA, so asking for CLIENT_RESOURCES finds nothing
            // even though the namespace and path match.
            assertEquals(List.of(), list(pack, PackType.CLIENT_RESOURCES, "kubejs", "tex"), "other pack type");
        }

        static void serverStopReleasesTheScriptResources() {
            // Gives the static field a non-null value first, so the assertNull below can only pass
            // if the stop event cleared it.
            KubeJSReloadListener.resources = location -> java.util.Optional.empty();
            // The server is built with an empty level list; the scene only needs the stop event to
            // reach the bus.
            NeoForge.EVENT_BUS.post(new ServerStoppedEvent(new MinecraftServer(List.of())));
            assertNull(KubeJSReloadListener.resources);
        }

        static void indexAnswersForTheTableItWasBuiltFrom() {
            Map<ResourceLocation, IoSupplier<InputStream>> table = table("kubejs:tex/a");
            GeneratedResourcePack pack = new GeneratedResourcePack(PackType.SERVER_DATA, table);
            assertEquals(List.of("kubejs:tex/a"), list(pack, PackType.SERVER_DATA, "kubejs", "tex"));
            // Adds tex/b to the same map after the pack was built. The next listing still shows
            // only tex/a, so the pack answers from what it held at construction.
            table.put(ResourceLocation.parse("kubejs:tex/b"), DATA);
            assertEquals(List.of("kubejs:tex/a"), list(pack, PackType.SERVER_DATA, "kubejs", "tex"),
                    "the index answers for the table as it was built");
            // A new pack built over the changed map does see tex/b, which shows the lookup is
            // rebuilt on construction.
            GeneratedResourcePack rebuilt = new GeneratedResourcePack(PackType.SERVER_DATA, table);
            assertEquals(List.of("kubejs:tex/a", "kubejs:tex/b"), list(rebuilt, PackType.SERVER_DATA, "kubejs", "tex"));
        }

        static void ingredientMatch() {
            Item apple = new Item();
            Item stick = new Item();
            Item diamond = new Item();
            // The match holds apple and stick, and these three items are separate instances, so
            // each counts as a distinct item.
            IngredientMatch match = new IngredientMatch(new ItemStack[] {new ItemStack(apple), new ItemStack(stick)});
            // The ingredient accepts diamond or stick; stick is in the match, so contains is true.
            assertTrue(match.contains(Ingredient.of(new ItemStack(diamond), new ItemStack(stick))));
            // Diamond alone shares no item with the match, so contains is false.
            assertFalse(match.contains(Ingredient.of(new ItemStack(diamond))), "another ingredient: its own answer");
            // With the item set turned off, apple is still found, because the check falls back to
            // scanning the array.
            CoOConfig.kubejsIngredientMatchItemSet = false;
            try {
                assertTrue(match.contains(Ingredient.of(new ItemStack(apple))), "switched off: the array is scanned");
            } finally {
                CoOConfig.kubejsIngredientMatchItemSet = true;
            }
        }

        static void fileNameScanIsSkipped() throws IOException {
            // A fresh temporary folder stands in for the assets root, so the scan sees exactly the
            // two files written below.
            Path folder = Files.createTempDirectory("kubejs-assets");
            Files.createDirectories(folder.resolve("kubejs/textures"));
            Files.writeString(folder.resolve("kubejs/textures/gem.png"), "");
            // Resource ids allow only lowercase letters and no spaces, so "Red Gem.png" is the
            // file name an id cannot hold; "gem.png" is valid.
            Files.writeString(folder.resolve("kubejs/textures/Red Gem.png"), "");
            // Game.log returns the text logged while the scan runs, so the assertion can check
            // whether the bad name was reported.
            String skipped = Game.log(() -> GeneratedResourcePack.scanForInvalidFiles("kubejs/assets", folder));
            assertFalse(skipped.contains("Red Gem.png"), skipped);
            CoOConfig.kubejsSkipFileNameScan = false;
            try {
                String scanned = Game.log(() -> GeneratedResourcePack.scanForInvalidFiles("kubejs/assets", folder));
                // The reported path joins the prefix argument "kubejs/assets" with the file's path
                // under the folder.
                assertTrue(scanned.contains("kubejs/assets/kubejs/textures/Red Gem.png"), "switched off: the scan names the file: " + scanned);
                // The check is case-sensitive: "Red Gem.png" contains "Gem.png" but not "gem.png",
                // so this fails only if the valid file itself is reported.
                assertFalse(scanned.contains("gem.png"), "a valid name is not reported: " + scanned);
            } finally {
                CoOConfig.kubejsSkipFileNameScan = true;
            }
        }
    }
}
