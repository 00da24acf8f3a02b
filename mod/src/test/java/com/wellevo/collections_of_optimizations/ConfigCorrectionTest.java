/*
 * Loads a dedicated-server config holding one valid change and two bad values, then checks that
 * the fields and the file on disk were corrected.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

/** A file with a changed key and broken ones: the changed key loads, the broken ones are put back. */
class ConfigCorrectionTest {
    @Test
    void keyOutOfRangeOrOfWrongTypeIsPutBackToItsDefault() throws Exception {
        // A string where a boolean belongs, a negative refresh time, and a valid false for
        // releaseStoppedServer.
        String file = "[vanilla]\nvanillaSleepIdleItems = \"no\"\nvanillaDebugScreenRefreshMs = -5\n[leaks]\nreleaseStoppedServer = false\n";
        Game.launch(Dist.DEDICATED_SERVER, file);
        Game game = new Game().start();
        game.loadConfig();
        assertEquals(false, CoOConfig.releaseStoppedServer, "a changed key is loaded");
        assertEquals(true, CoOConfig.vanillaSleepIdleItems);
        assertEquals(250, CoOConfig.vanillaDebugScreenRefreshMs);
        // The default is written back to the file, not only set on the field.
        assertTrue(Files.readString(game.configFile()).contains("vanillaDebugScreenRefreshMs = 250"));
    }
}
