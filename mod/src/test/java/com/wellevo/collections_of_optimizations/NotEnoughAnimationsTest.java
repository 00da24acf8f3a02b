/*
 * Checks that the freezing animation's validity is computed once per player tick and reused within
 * that tick, then recomputed once the tick count changes. With the per-tick switch off, it is
 * recomputed on every call.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.tr7zw.notenoughanimations.access.PlayerData;
import dev.tr7zw.notenoughanimations.animations.fullbody.FreezingAnimation;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Whether a player shivers is asked once a tick and kept on the player for that tick. */
class NotEnoughAnimationsTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "notenoughanimations");
        new Game().start();
    }

    @Test
    void freezingIsAskedOncePerTick() {
        Scenes.freezing();
    }

    static final class Scenes {
        static void freezing() {
            AbstractClientPlayer player = new AbstractClientPlayer(new ClientLevel());
            PlayerData data = new PlayerData() {
            };
            FreezingAnimation freezing = new FreezingAnimation();
            // At tick 5 with 40 frozen ticks, the first check runs and stores true for this tick.
            player.tickCount = 5;
            player.setTicksFrozen(40);
            assertTrue(freezing.isValid(player, data));
            // Thawing within the same tick must not change the answer, which shows the answer came
            // from the stored value.
            player.setTicksFrozen(0);
            assertTrue(freezing.isValid(player, data), "the same tick: the answer kept on the player");
            player.tickCount = 6;
            assertFalse(freezing.isValid(player, data), "the next tick: asked again");
            CoOConfig.notenoughanimationsFreezeCheckPerTick = false;
            try {
                // The player is still on tick 6, where the kept answer would be false, so true
                // here shows the check ran again. The finally block restores the shared switch
                // even if the assertion fails.
                player.setTicksFrozen(40);
                assertTrue(freezing.isValid(player, data), "switched off: asked each time");
            } finally {
                CoOConfig.notenoughanimationsFreezeCheckPerTick = true;
            }
        }
    }
}
