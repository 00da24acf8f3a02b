/*
 * Checks that the bytes isValidSkinSize downloads are kept for the next registerDynamicSkin call
 * with the same URL, and used only once. The skin is a local file rewritten between calls, so the
 * returned text shows which read each registration used. "first" comes from the size check's
 * download, and "second" from a fresh read. With the switch off, registration reads the file
 * itself and returns "third".
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.neoforged.api.distmarker.Dist;
import net.v_black_cat.goetydelight.entities.display_entity.DisplayEntityRender;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A skin downloaded for its size check is registered from those bytes, once; the next registration downloads again. */
class GoetyDelightTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "goetydelight");
        new Game().start();
    }

    @Test
    void theSizeChecksDownloadIsRegisteredOnce() throws Exception {
        Scenes.theSizeChecksDownloadIsRegisteredOnce();
    }

    static final class Scenes {
        static String register(URL url) throws Exception {
            // Decodes the registered bytes so they can be compared as text.
            return new String(DisplayEntityRender.registerDynamicSkin(url), StandardCharsets.UTF_8);
        }

        static void theSizeChecksDownloadIsRegisteredOnce() throws Exception {
            Path skin = Files.createTempFile("skin", ".png");
            URL url = skin.toUri().toURL();
            Files.writeString(skin, "first");
            assertTrue(DisplayEntityRender.isValidSkinSize(url));
            Files.writeString(skin, "second");
            assertEquals("first", register(url), "the bytes the size check downloaded");
            // The kept download was used up by the previous registration, so this call reads the
            // file again.
            assertEquals("second", register(url), "taken once: downloaded again");

            CoOConfig.goetydelightReuseSkinDownload = false;
            assertTrue(DisplayEntityRender.isValidSkinSize(url));
            Files.writeString(skin, "third");
            assertEquals("third", register(url));
            // The switch is static and shared, so it is set back on for later tests.
            CoOConfig.goetydelightReuseSkinDownload = true;
        }
    }
}
