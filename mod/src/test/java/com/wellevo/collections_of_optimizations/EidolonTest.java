/*
 * Calls Eidolon's thrall check on entities with and without persistent data. It reads the raw
 * field through an accessor mixin so that checking for a missing tag does not create one.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import alexthw.eidolon_repraised.util.EntityUtil;

import com.wellevo.collections_of_optimizations.mixin.vanilla.EntityPersistentDataAccessor;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Eidolon's thrall check answers from the entity's persistent data without making an empty one. */
class EidolonTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "eidolon");
        new Game().start();
    }

    @Test
    void theThrallCheckLeavesAnEntityWithoutDataAsItWas() {
        Scenes.theThrallCheckLeavesAnEntityWithoutDataAsItWas();
    }

    static final class Scenes {
        static void theThrallCheckLeavesAnEntityWithoutDataAsItWas() {
            LivingEntity plain = new LivingEntity(new Level(false));
            assertFalse(EntityUtil.isEnthralled(plain));
            // The accessor reads the field directly, whereas calling getPersistentData here would
            // create the tag itself.
            assertNull(((EntityPersistentDataAccessor) plain).coo$persistentData(), "no empty tag made for the check");

            LivingEntity thrall = new LivingEntity(new Level(false));
            // With this key set on the entity's data, the check answers true.
            thrall.getPersistentData().putString("eidolon_repraised:thrall", "owner");
            assertTrue(EntityUtil.isEnthralled(thrall));

            // With the config off, Eidolon's own check runs and leaves a tag on the plain entity.
            // The flag is restored after the check.
            CoOConfig.eidolonThrallCheck = false;
            assertFalse(EntityUtil.isEnthralled(plain));
            assertNotNull(((EntityPersistentDataAccessor) plain).coo$persistentData(), "Eidolon's own check makes the tag");
            CoOConfig.eidolonThrallCheck = true;
        }
    }
}
