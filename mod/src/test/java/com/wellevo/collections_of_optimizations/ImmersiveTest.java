package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.conczin.immersive_optimization.TickScheduler;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

/**
 * Immersive Optimization's block-entity priorities are kept on the level: looked up once per
 * position and recomputed every 207 ticks.
 */
class ImmersiveTest {
    @Test
    void blockEntityPrioritiesAreKeptUntilTheRefresh() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "immersive_optimization");
        Scenes.schedule();
    }

    static final class Scenes {
        static int ticksInThree(ServerLevel level, TickScheduler scheduler, long pos) {
            int ticks = 0;
            for (int i = 0; i < 3; i++) {
                level.tick(() -> true);
                if (scheduler.shouldTick(level, pos)) ticks++;
            }
            return ticks;
        }

        static void schedule() {
            ServerLevel level = new ServerLevel();
            Player player = new Player(level);
            level.addFreshEntity(player);
            long pos = BlockPos.asLong(96, 0, 0);
            TickScheduler scheduler = new TickScheduler();
            // Tick 0: 96 blocks from the player, one tick in three.
            scheduler.shouldTick(level, pos);
            player.setPos(96, 0, 0);
            assertEquals(1, ticksInThree(level, scheduler, pos), "the priority of tick 0 holds");
            while (level.getGameTime() < 206) level.tick(() -> true);
            assertEquals(3, ticksInThree(level, scheduler, pos), "recomputed at tick 207: next to the player");
        }
    }
}
