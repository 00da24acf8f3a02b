/*
 * Checks that Mekanism's radiation lookup gives the baseline when no source is registered, and
 * adds a source's radiation when one is. It also checks that moving between the two states never
 * returns an answer computed for the other state. The scene sits in a nested class and runs from
 * the test method after the game has been launched once for the class.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mekanism.api.Coord4D;
import mekanism.common.lib.radiation.RadiationManager;
import mekanism.common.lib.radiation.RadiationManager.LevelAndMaxMagnitude;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Mekanism: with no radiation source an entity gets the baseline, and with sources their radiation, asked each time. */
class MekanismTest {
    @BeforeAll
    static void start() throws Exception {
        // Runs once, before the test, on the dedicated-server side, with no config text and
        // Mekanism listed among the loaded mods.
        Game.launch(Dist.DEDICATED_SERVER, null, "mekanism");
        new Game().start();
    }

    @Test
    void emptyTableGivesTheBaseline() {
        Scenes.emptyTableGivesTheBaseline();
    }

    static final class Scenes {
        static void emptyTableGivesTheBaseline() {
            RadiationManager manager = new RadiationManager();
            Entity miner = new Entity(new Level(false));
            miner.setPos(0.5, 64.0, 0.5);
            // An empty table is expected to report the baseline as both the level and the maximum
            // magnitude.
            LevelAndMaxMagnitude baseline = new LevelAndMaxMagnitude(RadiationManager.BASELINE, RadiationManager.BASELINE);
            assertEquals(RadiationManager.BASELINE, manager.getRadiationLevel(miner));

            // A source two blocks away gives 8 / 2^2 on top of the baseline.
            manager.radiate(new Coord4D(2, 64, 0), 8.0);
            LevelAndMaxMagnitude near = new LevelAndMaxMagnitude(RadiationManager.BASELINE + 2.0, 8.0);
            // The expected magnitude of 8.0 is the source's own strength. This query uses the
            // entity's block coordinate and the later ones use the entity itself, and both must
            // give the same answer.
            assertEquals(near, manager.getRadiationLevelAndMaxMagnitude(new Coord4D(miner)));
            manager.clearSources();
            // Clearing right after a query that had sources proves that the empty-table shortcut
            // does not reuse that earlier result.
            assertEquals(baseline, manager.getRadiationLevelAndMaxMagnitude(miner), "an answer made with sources is not kept for the empty table");
            manager.radiate(new Coord4D(2, 64, 0), 8.0);
            assertEquals(near, manager.getRadiationLevelAndMaxMagnitude(miner));
            assertEquals(near.level(), manager.getRadiationLevel(miner));

            // With the shortcut switched off, the ordinary scan must reach the same baseline. The
            // switch is set back to true because the config field is static and shared by every
            // later test.
            CoOConfig.mekanismSkipEmptyRadiationScan = false;
            manager.clearSources();
            assertEquals(baseline, manager.getRadiationLevelAndMaxMagnitude(miner));
            CoOConfig.mekanismSkipEmptyRadiationScan = true;
        }
    }
}
