/*
 * Checks TameableUtils.isTamed against a test entity whose tame flag can be flipped, first with
 * CoOConfig.redomesticateFastTamedCheck on and then with it off. The @BeforeAll launches and
 * starts the game once for the class. The scene asks in a fixed order: a non-tameable class right
 * after a tameable one, then the same Fox again after its flag changes, so an answer carried over
 * from an earlier call would show.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evandev.redomesticate.api.ITameableEntity;
import com.evandev.redomesticate.util.TameableUtils;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Redomesticate: the tamed check answers from each entity's own class and its tame flag of the moment. */
class RedomesticateTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "redomesticate");
        new Game().start();
    }

    @Test
    void tamedCheckFollowsTheClassAndTheFlag() {
        Scenes.tamedCheckFollowsTheClassAndTheFlag();
    }

    static final class Scenes {
        /**
         * Fox reports its tame state only through the ITameableEntity hook, which reads the
         * mutable tame field on every call.
         */
        static final class Fox extends LivingEntity implements ITameableEntity {
            boolean tame;

            Fox(Level level) {
                super(level);
            }

            @Override
            public boolean redomesticate$isTame() {
                return tame;
            }
        }

        static void tamedCheckFollowsTheClassAndTheFlag() {
            Level level = new Level(false);
            Fox fox = new Fox(level);
            fox.tame = true;
            assertTrue(TameableUtils.isTamed(fox));
            // This is asked right after a tameable class, so an answer kept from the Fox's class
            // would make this check fail.
            assertFalse(TameableUtils.isTamed(new LivingEntity(level)), "a class that is not tameable, asked after one that is");
            fox.tame = false;
            assertFalse(TameableUtils.isTamed(fox), "the flag is read again");
            // A null entity must answer false rather than be treated as tameable.
            assertFalse(TameableUtils.isTamed(null));

            // With the fast check off, the same answers are expected from the other path; the flag
            // is set back to true at the end so later tests see it on.
            CoOConfig.redomesticateFastTamedCheck = false;
            fox.tame = true;
            assertTrue(TameableUtils.isTamed(fox));
            assertFalse(TameableUtils.isTamed(new LivingEntity(level)));
            CoOConfig.redomesticateFastTamedCheck = true;
        }
    }
}
