/*
 * Checks that L2Hostility decides whether a mob's name plate is in the player's sight once per
 * client tick and reuses that answer for later calls in the same tick. With
 * CoOConfig.l2hostilityNamePlateSightPerTick off, the sight check runs on every call.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.xkmc.l2hostility.events.ClientEvents;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** L2Hostility: whether the player sees a mob for its name plate is looked at once a tick. */
class L2HostilityTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "l2hostility");
        new Game().start();
    }

    @Test
    void namePlateSightIsSampledOncePerTick() {
        Scenes.namePlateSightIsSampledOncePerTick();
    }

    static final class Scenes {
        static void namePlateSightIsSampledOncePerTick() {
            ClientLevel level = new ClientLevel();
            LocalPlayer player = new LocalPlayer(level);
            Entity zombie = new Entity(level);
            // At 10 blocks away the zombie is in sight, so the first call is true and sets this
            // tick's answer.
            zombie.setPos(10.0, 0.0, 0.0);
            assertTrue(ClientEvents.renderNamePlate(player, zombie));
            zombie.setPos(200.0, 0.0, 0.0);
            // After the move to 200 blocks, the same tick still returns the stored true answer.
            assertTrue(ClientEvents.renderNamePlate(player, zombie), "out of sight now, but this tick's look stands");
            // Advancing the level one tick ends the stored answer, so the next call looks again
            // and sees the zombie out of sight.
            level.tick(() -> true);
            assertFalse(ClientEvents.renderNamePlate(player, zombie), "the next tick looks again");

            // Switched off, the answer follows the zombie's current position straight away; moving
            // it back to 10 gives true without a tick.
            CoOConfig.l2hostilityNamePlateSightPerTick = false;
            zombie.setPos(10.0, 0.0, 0.0);
            assertTrue(ClientEvents.renderNamePlate(player, zombie));
            CoOConfig.l2hostilityNamePlateSightPerTick = true;
        }
    }
}
