package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.CaveMapRendererSlot;
import com.wellevo.collections_of_optimizations.mixin.alexscaves.CaveMapRendererAccessor;

import com.github.alexmodguy.alexscaves.client.render.misc.CaveMapRenderer;

import net.minecraft.Util;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Cave-map renderers carry their texture and last use; idle ones are freed every 100 ticks, all on logout. */
class AlexsCavesTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "alexscaves");
        new Game().start();
    }

    @Test
    void idleCaveMapsAreFreedAndLogoutFreesTheRest() {
        Scenes.idleCaveMapsAreFreedAndLogoutFreesTheRest();
    }

    static final class Scenes {
        static void idleCaveMapsAreFreedAndLogoutFreesTheRest() {
            // Each map keeps one renderer per stack; the null stack is enough for one in hand and one framed.
            CaveMapRenderer idle = CaveMapRenderer.getMapFor(null, false);
            CaveMapRenderer recent = CaveMapRenderer.getMapFor(null, true);
            assertNotNull(((CaveMapRendererSlot) idle).coo$textureId());
            ((CaveMapRendererSlot) idle).coo$touch(Util.getMillis() - 60_000L);
            ((CaveMapRendererSlot) recent).coo$touch(Util.getMillis() - 60_000L);
            // Using a renderer again stamps it, so it is not idle any more.
            CaveMapRenderer.getMapFor(null, true);
            for (int i = 0; i < 100; i++) NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            assertTrue(CaveMapRendererAccessor.coo$hand().isEmpty());
            assertTrue(CaveMapRendererAccessor.coo$frame().containsValue(recent));
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            assertEquals(0, CaveMapRendererAccessor.coo$frame().size());
        }
    }
}
