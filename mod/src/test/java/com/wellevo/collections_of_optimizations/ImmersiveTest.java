package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.VehicleCount;

import immersive_aircraft.entity.VehicleEntity;

import net.conczin.immersive_optimization.TickScheduler;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Immersive Aircraft vehicles are counted per level as they join and leave; Immersive
 * Optimization's block-entity priorities are looked up once per position and level and give the
 * scheduler's own answers.
 */
class ImmersiveTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "immersive_aircraft", "immersive_optimization");
    }

    @Test
    void vehiclesAreCountedPerLevel() {
        Scenes.vehicles();
    }

    @Test
    void blockEntityPrioritiesAreCachedOnTheLevel() {
        Scenes.schedule();
    }

    static final class Scenes {
        static void vehicles() {
            Level level = new Level(false);
            Level other = new Level(false);
            assertFalse(VehicleCount.none(level));
            VehicleCount.register();
            assertTrue(VehicleCount.tracking());
            VehicleEntity plane = new VehicleEntity(level);
            NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(plane, level));
            NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(new Entity(level), other));
            assertFalse(VehicleCount.none(level));
            assertTrue(VehicleCount.none(other));
            NeoForge.EVENT_BUS.post(new EntityLeaveLevelEvent(plane, level));
            assertTrue(VehicleCount.none(level));
        }

        static void schedule() {
            Level level = new Level(false);
            TickScheduler scheduler = new TickScheduler();
            CoOConfig.immersiveoptimizationFastBlockEntitySchedule = false;
            boolean[] plain = new boolean[8];
            for (int pos = 0; pos < 8; pos++) plain[pos] = scheduler.shouldTick(level, pos);
            CoOConfig.immersiveoptimizationFastBlockEntitySchedule = true;
            TickScheduler fast = new TickScheduler();
            for (int round = 0; round < 2; round++) {
                for (int pos = 0; pos < 8; pos++) assertEquals(plain[pos], fast.shouldTick(level, pos));
            }
            assertEquals(8, fast.priorityLookups);
        }
    }
}
