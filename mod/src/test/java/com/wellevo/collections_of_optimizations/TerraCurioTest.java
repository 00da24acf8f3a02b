/*
 * Checks that LivingEntityRenderer.isEntityUpsideDown reports a fresh local player as upside down
 * only while GravitationHandler's rotation flag is set, in a started client game with confluence
 * as the mod argument.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.neoforged.api.distmarker.Dist;

import org.confluence.mod.client.handler.GravitationHandler;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The local player is drawn upside down while TerraCurio has its gravity flipped. */
class TerraCurioTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "confluence");
        new Game().start();
    }

    @Test
    void localPlayerWithFlippedGravityIsUpsideDown() {
        Scenes.localPlayerWithFlippedGravityIsUpsideDown();
    }

    static final class Scenes {
        static void localPlayerWithFlippedGravityIsUpsideDown() {
            LocalPlayer player = new LocalPlayer(new ClientLevel());
            assertFalse(LivingEntityRenderer.isEntityUpsideDown(player));
            GravitationHandler.setShouldRot(true);
            assertTrue(LivingEntityRenderer.isEntityUpsideDown(player));
            // The flag is static, so it is cleared again for later tests.
            GravitationHandler.setShouldRot(false);
        }
    }
}
