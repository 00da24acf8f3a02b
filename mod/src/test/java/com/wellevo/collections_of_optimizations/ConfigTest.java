/*
 * Starts a dedicated server with no mods named and no config text, then parses the COMMON file
 * written in response. It then edits one value in the file and reloads. Sections for mods that are
 * not present are still written to the file.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import java.nio.file.Files;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

/** The COMMON file: written with its sections and defaults when absent; its values reach the fields. */
class ConfigTest {
    @Test
    void fileIsWrittenWithDefaultsAndChangedKeysReachTheFields() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null);
        Game game = new Game().start();
        game.loadConfig();

        // The file is parsed as TOML, so keys are read by dotted section paths.
        CommentedConfig written = new TomlParser().parse(Files.readString(game.configFile()));
        for (String section : new String[] {"general", "vanilla", "leaks", "emiloot", "witherreincarnated", "l2hostility"}) {
            assertTrue(written.contains(section), section);
        }
        assertEquals(1200, written.<Integer>get("vanilla.vanillaStructureTemplateSweepTicks"));
        assertEquals(true, written.get("general.vanilla"));
        assertEquals(false, written.get("vanilla.villagersRepairGolems"));
        assertEquals(true, written.get("witherreincarnated.witherreincarnatedSkipIdleWitherScans"));
        assertEquals(true, written.get("l2hostility.l2hostilityNamePlateSightPerTick"));
        // The default reached the field as well as the file.
        assertEquals(1200, CoOConfig.vanillaStructureTemplateSweepTicks);

        // Relies on the written text using exactly this key = value spacing. Any other spacing
        // leaves the file unchanged, and the reload check then fails.
        Files.writeString(game.configFile(), Files.readString(game.configFile())
                .replace("vanillaStructureTemplateSweepTicks = 1200", "vanillaStructureTemplateSweepTicks = 40"));
        game.loadConfig();
        assertEquals(40, CoOConfig.vanillaStructureTemplateSweepTicks, "a reload changes the field");
    }
}
