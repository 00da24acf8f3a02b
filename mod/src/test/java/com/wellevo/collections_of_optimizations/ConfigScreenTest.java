/*
 * Builds the mod's config screen on a client started with three mods named, and lists the keys
 * shown in its COMMON section.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

import org.junit.jupiter.api.Test;

/** The config screen hides the section of a mod that is absent; general, vanilla and leaks stay. */
class ConfigScreenTest {
    @Test
    void sectionsOfAbsentModsAreHidden() throws Exception {
        Game.launch(Dist.CLIENT, null, "emi", "xaerominimap", "l2hostility");
        Game game = new Game().start();
        // orElseThrow fails the test if no screen factory is registered. The parent screen passed
        // in is null.
        ConfigurationScreen screen = (ConfigurationScreen) game.container.getCustomExtension(IConfigScreenFactory.class)
                .orElseThrow().createScreen(game.container, null);
        // Keys are sorted so the check does not depend on element order. The emiloot and
        // witherreincarnated sections, which the file does hold, are missing here because those
        // mods are absent.
        List<String> shown = screen.openSection(ModConfig.Type.COMMON).getElements().stream()
                .map(ConfigurationScreen.ConfigurationSectionScreen.Element::key).sorted().toList();
        assertEquals(List.of("emi", "general", "l2hostility", "leaks", "vanilla", "xaerominimap"), shown);
    }
}
