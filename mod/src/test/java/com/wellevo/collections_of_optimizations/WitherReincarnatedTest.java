package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alexander.witherreincarnated.events.HandleWitherMusicEvent;
import com.alexander.witherreincarnated.events.ParticleSpawnersEvent;
import com.wellevo.collections_of_optimizations.core.WrState;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

/** Withers are counted per side as they join and leave; glow and music scans run only while one is there. */
class WitherReincarnatedTest {
    @Test
    void witherCountGatesScans() throws Exception {
        Game.launch(Dist.CLIENT, null, "witherreincarnated");
        new Game().start();
        Scenes.countAndScans();
    }

    static final class Scenes {
        static void countAndScans() {
            ClientLevel level = new ClientLevel();
            Entity bystander = new Entity(level);
            level.addFreshEntity(bystander);

            ParticleSpawnersEvent.renderGlows(null, level);
            HandleWitherMusicEvent.tickMusic(level);
            assertEquals(0, bystander.tickCount, "no wither: both scans skipped");

            WitherBoss wither = new WitherBoss(level);
            level.addFreshEntity(wither);
            wither.onAddedToLevel();
            wither.onAddedToLevel();
            assertTrue(WrState.anyOnClient());
            assertTrue(WrState.noServerWithers(), "a client wither is not a server one");
            ParticleSpawnersEvent.renderGlows(null, level);
            HandleWitherMusicEvent.tickMusic(level);
            assertEquals(2, bystander.tickCount, "a wither: both scans run");

            // A repeated add counted once, so one removal clears it; an extra removal stays at zero.
            wither.onRemovedFromLevel();
            wither.onRemovedFromLevel();
            assertFalse(WrState.anyOnClient());
            ParticleSpawnersEvent.renderGlows(null, level);
            assertEquals(2, bystander.tickCount);

            WitherBoss serverWither = new WitherBoss(new Level(false));
            serverWither.onAddedToLevel();
            assertTrue(WrState.anyOnServer());
            assertFalse(WrState.anyOnClient());
            assertFalse(WrState.noServerWithers());
        }
    }
}
