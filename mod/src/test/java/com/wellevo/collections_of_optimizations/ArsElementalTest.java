/*
 * Checks that three spell entities built without their spell data remove themselves on their first
 * server tick. Copies on a client level, fully cast copies, and any copy ticked with the guard
 * switched off keep ticking. Startup runs once for the class: Game.launch with the ars_elemental
 * mod on a dedicated server, then a started Game. Each test hands two constructors to one shared
 * check in Scenes, which switches the static CoOConfig.arselementalSpellEntityReloadGuard off and
 * back on.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import alexthw.ars_elemental.common.entity.spells.EntityMagnetSpell;
import alexthw.ars_elemental.common.entity.spells.EntityWaterJet;
import alexthw.ars_elemental.common.entity.spikes.DripstoneSpikeEntity;

import com.hollingsworth.arsnouveau.api.spell.SpellContext;
import com.hollingsworth.arsnouveau.api.spell.SpellStats;

import java.util.List;
import java.util.function.Function;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Spell entities that tick on the server without their spell (as after a reload) are discarded. */
class ArsElementalTest {
    /**
     * Runs once before any test in the class, so all three scenes share the one launched game and
     * its loaded mod.
     */
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "ars_elemental");
        new Game().start();
    }

    @Test
    void spikeWithoutStatsIsDiscarded() {
        Scenes.spike();
    }

    @Test
    void magnetWithoutFiltersIsDiscarded() {
        Scenes.magnet();
    }

    @Test
    void waterJetWithoutContextIsDiscarded() {
        Scenes.waterJet();
    }

    static final class Scenes {
        /** Ticks the entity made without its spell on the server, on the client and switched off, and the one with it. */
        static void discardedWithoutSpell(Function<Level, Entity> spellless, Function<Level, Entity> cast) {
            // Built on a server level with no spell and ticked once; the guard must remove it
            // during that single tick.
            Entity onServer = spellless.apply(new ServerLevel());
            onServer.tick();
            assertTrue(onServer.isRemoved(), "no spell, on the server: discarded");
            // The test treats the level built with true as the client side, where the entity must
            // survive its tick.
            Entity onClient = spellless.apply(new Level(true));
            onClient.tick();
            assertFalse(onClient.isRemoved(), "the client leaves it to the server");
            // The fully built entity on a server level shows that removal depends on the missing
            // spell and not on the server side alone.
            Entity withSpell = cast.apply(new ServerLevel());
            withSpell.tick();
            assertFalse(withSpell.isRemoved(), "with its spell it ticks on");
            CoOConfig.arselementalSpellEntityReloadGuard = false;
            // The finally block restores the guard even when the assertion fails, so later scenes
            // that expect the default still see it on.
            try {
                Entity kept = spellless.apply(new ServerLevel());
                kept.tick();
                assertFalse(kept.isRemoved(), "switched off: kept");
            } finally {
                CoOConfig.arselementalSpellEntityReloadGuard = true;
            }
        }

        static void spike() {
            // For the spike, the no-argument constructor is the spell-less case, and a fresh
            // SpellStats stands for the cast one.
            discardedWithoutSpell(DripstoneSpikeEntity::new, level -> new DripstoneSpikeEntity(level, new SpellStats()));
        }

        static void magnet() {
            discardedWithoutSpell(EntityMagnetSpell::new, level -> new EntityMagnetSpell(level, List.of()));
        }

        static void waterJet() {
            // The water jet has no shorter constructor here, so the spell-less case passes a null
            // SpellContext and the cast one a new SpellContext.
            discardedWithoutSpell(level -> new EntityWaterJet(level, new SpellStats(), null),
                    level -> new EntityWaterJet(level, new SpellStats(), new SpellContext()));
        }
    }
}
