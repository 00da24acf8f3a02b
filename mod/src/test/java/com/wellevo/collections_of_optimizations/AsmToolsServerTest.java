/*
 * Launches a dedicated-server game with eeeabsmobs and checks that NeoForgeEEEABPlatform still
 * answers after its client-only methods are emptied. isClientThread must give false and
 * getPlatformName must still give "NeoForge". Only Game.launch runs first, and no Game is started.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.eeeab.eeeabsmobs.platform.NeoForgeEEEABPlatform;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

/** On a dedicated server the plugin empties the client-only methods of the strip marker's target. */
class AsmToolsServerTest {
    @Test
    void clientMethodsAreStrippedOnADedicatedServer() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "eeeabsmobs");
        Scenes.platform();
    }

    static final class Scenes {
        static void platform() {
            // NeoForgeEEEABPlatform is first referenced here, after Game.launch has run.
            NeoForgeEEEABPlatform platform = new NeoForgeEEEABPlatform();
            assertFalse(platform.isClientThread());
            assertEquals("NeoForge", platform.getPlatformName());
        }
    }
}
