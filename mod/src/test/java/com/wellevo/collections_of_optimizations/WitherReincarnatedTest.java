/*
 * Checks that wither-driven scans run only while the side concerned has counted a wither added to
 * its level. A client-side game with the witherreincarnated mod is launched once for the class,
 * and both tests share it. On the client, glow particles and wither music show whether the scans
 * ran. On the server, the mob's avoid goal shows it through canUse. The config switch is turned
 * off to show the plain scan, then set back to true in a finally block so later tests see it on.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alexander.witherreincarnated.events.HandleWitherMusicEvent;
import com.alexander.witherreincarnated.events.ModifyAIEvent$5;
import com.alexander.witherreincarnated.events.ParticleSpawnersEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Withers are counted per side as they join and leave the level; the client's glow and music scans
 * and the server's avoid-the-wither goal run only while that side counts one.
 */
class WitherReincarnatedTest {
    @BeforeAll
    static void start() throws Exception {
        // The launch with only this mod runs once, before either test, because of @BeforeAll.
        Game.launch(Dist.CLIENT, null, "witherreincarnated");
        new Game().start();
    }

    @Test
    void clientScansRunWhileAWitherIsCounted() {
        Scenes.clientScans();
    }

    @Test
    void avoidGoalWaitsForAServerWitherUnlessSwitchedOff() {
        Scenes.avoidGoal();
    }

    static final class Scenes {
        static String particles() {
            // The particle count comes back as a string, so the assertions compare it with "0" and
            // "1".
            return Minecraft.getInstance().particleEngine.countParticles();
        }

        static void clientScans() {
            ClientLevel level = new ClientLevel();
            WitherBoss wither = new WitherBoss(level);
            // In the level's entities but not yet added to the level: no wither counted.
            level.addFreshEntity(wither);
            ParticleSpawnersEvent.renderGlows(null, level);
            HandleWitherMusicEvent.tickMusic(level);
            assertEquals("0", particles(), "no wither counted: no glow scan");
            assertFalse(Minecraft.getInstance().getMusicManager().isPlayingMusic(HandleWitherMusicEvent.WITHER_MUSIC));

            // A repeated add is counted once, so one removal clears it.
            wither.onAddedToLevel();
            // The second call of the pair is the duplicate the test needs; if it were counted
            // again, the single removal below would leave a wither counted.
            wither.onAddedToLevel();
            ParticleSpawnersEvent.renderGlows(null, level);
            HandleWitherMusicEvent.tickMusic(level);
            assertEquals("1", particles(), "a wither counted: its glow");
            assertTrue(Minecraft.getInstance().getMusicManager().isPlayingMusic(HandleWitherMusicEvent.WITHER_MUSIC));
            // After this one removal no wither is counted, so the next glow scan adds nothing.
            wither.onRemovedFromLevel();
            ParticleSpawnersEvent.renderGlows(null, level);
            // Still one: the glow from the earlier scan remains and no new glow is added.
            assertEquals("1", particles());
        }

        static void avoidGoal() {
            ServerLevel level = new ServerLevel();
            Mob mob = new Mob(level);
            // The goal wraps the mob, and each canUse call asks whether it should start avoiding.
            ModifyAIEvent$5 avoid = new ModifyAIEvent$5(mob);
            WitherBoss wither = new WitherBoss(level);
            wither.setPos(8, 0, 0);
            // Here, too, adding it to the level's entities alone leaves the server count at zero.
            level.addFreshEntity(wither);
            assertFalse(avoid.canUse(), "no server wither counted: the goal's scan is skipped");
            // With the switch off, canUse scans whatever the count is; the finally block sets it
            // back even if the assertion fails.
            CoOConfig.witherreincarnatedSkipIdleWitherScans = false;
            try {
                assertTrue(avoid.canUse(), "switched off: the goal scans and finds the wither");
            } finally {
                CoOConfig.witherreincarnatedSkipIdleWitherScans = true;
            }
            // Only this call makes the server side count the wither, so the goal's scan runs again
            // with the switch on.
            wither.onAddedToLevel();
            assertTrue(avoid.canUse(), "a server wither counted: the goal scans");
        }
    }
}
