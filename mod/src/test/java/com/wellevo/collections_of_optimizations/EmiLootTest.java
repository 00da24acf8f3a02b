/*
 * Checks that a data reload makes EMI Loot parse the loot tables of the reloaded registry, and
 * that with CoOConfig.emiLootReparseAfterLootJs off a reload leaves the mob map empty. Each reload
 * runs synchronously through a hand-built resource manager that holds only the named tables. The
 * parser's chest, block and mob maps are then read through the mixin accessor. The switch is
 * static, so the scene sets it back on before it returns.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.wellevo.collections_of_optimizations.mixin.emiloot.EmiLootParserAccessor;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.ReloadableServerRegistries;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A data reload has EMI Loot parse the loot tables of the new loot-table registry. */
class EmiLootTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "emi_loot");
        new Game().start();
    }

    @Test
    void reloadParsesTheNewLootTables() {
        Scenes.reloadParsesTheNewLootTables();
    }

    static final class Scenes {
        static void reloadParsesTheNewLootTables() {
            reload("chests/simple_dungeon", "blocks/stone");
            // The chest map is keyed by the table's name, with its loot_table folder and .json
            // ending dropped, and holds only the chest table; the block table goes to the block
            // map instead.
            assertEquals(Set.of(table("chests/simple_dungeon")), EmiLootParserAccessor.coo$chest().keySet());
            assertEquals(Set.of(table("blocks/stone")), EmiLootParserAccessor.coo$block().keySet());
            CoOConfig.emiLootReparseAfterLootJs = false;
            // With the switch off, reloading a mob table leaves the mob map with no keys at all.
            reload("entities/zombie");
            assertEquals(Set.of(), EmiLootParserAccessor.coo$mob().keySet());
            CoOConfig.emiLootReparseAfterLootJs = true;
        }

        /** Reloads a data pack of these loot tables, each an empty JSON object. */
        private static void reload(String... tables) {
            Map<ResourceLocation, Resource> files = new HashMap<>();
            for (String name : tables) {
                // Each table becomes loot_table/<name>.json. The supplier makes a new stream on
                // every open, so the body can be read more than once.
                files.put(ResourceLocation.withDefaultNamespace("loot_table/" + name + ".json"),
                        new Resource(() -> new ByteArrayInputStream("{}".getBytes(StandardCharsets.UTF_8))));
            }
            ResourceManager data = new ResourceManager() {
                @Override
                public Optional<Resource> getResource(ResourceLocation location) {
                    return Optional.ofNullable(files.get(location));
                }

                @Override
                public Map<ResourceLocation, Resource> listResources(String path, Predicate<ResourceLocation> filter) {
                    // The listing works on a copy, so the files map stays whole for later calls.
                    Map<ResourceLocation, Resource> found = new HashMap<>(files);
                    // A name is kept only when it lies below the requested folder and the filter
                    // accepts it; for example, listing loot_table keeps
                    // loot_table/blocks/stone.json.
                    found.keySet().removeIf(name -> !name.getPath().startsWith(path + "/") || !filter.test(name));
                    return found;
                }
            };
            // Runnable::run runs each reload step on this thread, and join waits for the result,
            // so the maps are filled before the asserts read them.
            ReloadableServerRegistries.reload(new LayeredRegistryAccess<>(), data, Runnable::run).join();
        }

        private static ResourceLocation table(String name) {
            return ResourceLocation.withDefaultNamespace(name);
        }
    }
}
