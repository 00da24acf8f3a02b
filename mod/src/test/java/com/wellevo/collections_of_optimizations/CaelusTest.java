/*
 * Checks MixinHooks.canFly for a plain mob on a non-client level under each flight flag
 * combination. The answer is false when both flags are false and true when either one is set. With
 * CoOConfig.caelusSkipGroundedNonPlayers off, the both-false case must still answer false, so the
 * shortcut matches what Caelus computes itself. The flag is restored without a finally block.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.illusivesoulworks.caelus.mixin.util.MixinHooks;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A grounded mob is answered "cannot fly" at once; a mob with either flight flag still gets Caelus' own answer. */
class CaelusTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "caelus");
        new Game().start();
    }

    @Test
    void onlyAMobWithNeitherFlagIsShortCut() {
        Scenes.onlyAMobWithNeitherFlagIsShortCut();
    }

    static final class Scenes {
        static void onlyAMobWithNeitherFlagIsShortCut() {
            // A plain LivingEntity on Level(false) is a non-player, so it is the case the shortcut
            // applies to.
            LivingEntity mob = new LivingEntity(new Level(false));
            assertFalse(MixinHooks.canFly(mob, false, false));
            // Either flag alone must still reach Caelus' own logic and come back true.
            assertTrue(MixinHooks.canFly(mob, true, false));
            assertTrue(MixinHooks.canFly(mob, false, true));
            CoOConfig.caelusSkipGroundedNonPlayers = false;
            assertFalse(MixinHooks.canFly(mob, false, false), "Caelus' own answer is the same");
            CoOConfig.caelusSkipGroundedNonPlayers = true;
        }
    }
}
