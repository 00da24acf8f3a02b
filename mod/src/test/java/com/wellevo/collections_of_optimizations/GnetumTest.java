/*
 * Checks that PassManager.cachingDisabled answers from values captured at each
 * ClientTickEvent.Post, separately per element name and ElementType. The hotbar's PRE setting is
 * switched off before a tick, so that tick already reports it. The plain hotbar setting is
 * switched off in the middle of a tick, so its answer stays false until a second tick is posted.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import me.decce.gnetum.ElementType;
import me.decce.gnetum.Gnetum;
import me.decce.gnetum.PassManager;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.Test;

/** Gnetum's cache settings are read once per client tick and element type; a change shows on the next tick. */
class GnetumTest {
    @Test
    void cacheSettingsHoldForOneClientTick() throws Exception {
        Game.launch(Dist.CLIENT, null, "gnetum");
        new Game().start();
        Scenes.passes();
    }

    static final class Scenes {
        static void passes() {
            PassManager passes = new PassManager();
            Gnetum.getCacheSetting("hotbar", ElementType.PRE).enabled.set(false);
            // Posting the tick's end is what reads the settings afresh. Every answer asserted
            // below comes from the latest post.
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            assertFalse(passes.cachingDisabled("hotbar"));
            // Only the PRE answer changed, because only the PRE setting was switched off before
            // this tick.
            assertTrue(passes.cachingDisabled("hotbar", ElementType.PRE), "each element type has its own answer");
            Gnetum.getCacheSetting("hotbar").enabled.set(false);
            assertFalse(passes.cachingDisabled("hotbar"), "the same tick: the answer read at its start");
            NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            assertTrue(passes.cachingDisabled("hotbar"), "the next tick reads the change");
        }
    }
}
