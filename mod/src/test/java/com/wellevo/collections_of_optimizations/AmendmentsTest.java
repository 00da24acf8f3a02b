/*
 * Boots a dedicated server with Amendments once. It then calls a wall lantern's entityInside for a
 * living entity three times, reading the payloads a watching player received after each call. The
 * first call has the entity moving, the second standing still, and the third standing still with
 * the patch off. The flag is set back to true at the end.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.mehvahdjukaar.amendments.common.block.WallLanternBlock;
import net.mehvahdjukaar.moonlight.api.platform.network.NetworkHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A wall lantern tells the players around of its sway only when the entity inside it moved. */
class AmendmentsTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "amendments");
        new Game().start();
    }

    @Test
    void swayIsSentOnlyForAnEntityThatMoved() {
        Scenes.swayIsSentOnlyForAnEntityThatMoved();
    }

    static final class Scenes {
        static void swayIsSentOnlyForAnEntityThatMoved() {
            ServerLevel level = new ServerLevel();
            ServerPlayer watcher = new ServerPlayer(level);
            level.addFreshEntity(watcher);
            LivingEntity mob = new LivingEntity(level);
            level.addFreshEntity(mob);
            WallLanternBlock lantern = new WallLanternBlock();
            BlockPos pos = new BlockPos(0, 1, 0);

            // Current x 0.5 against previous x 0.3 is a 0.2 step along x, while y and z are
            // unchanged.
            mob.setPos(0.5, 1.0, 0.5);
            mob.xo = 0.3;
            mob.yo = 1.0;
            mob.zo = 0.5;
            lantern.entityInside(new Block().defaultBlockState(), level, pos, mob);
            // Later checks rely on receive yielding only what was sent since the previous call.
            assertEquals(List.of(new WallLanternBlock.SwayPayload(pos, mob.getId())), NetworkHelper.receive(watcher), "it moved: sent");

            // Previous and current positions are now equal on all three axes.
            mob.xo = 0.5;
            lantern.entityInside(new Block().defaultBlockState(), level, pos, mob);
            assertEquals(List.of(), NetworkHelper.receive(watcher), "it stood still: nothing sent");

            CoOConfig.amendmentsSkipIdleSwaySync = false;
            lantern.entityInside(new Block().defaultBlockState(), level, pos, mob);
            // One payload, though the position is unchanged since the call at 587.
            assertEquals(1, NetworkHelper.receive(watcher).size(), "switched off: sent though it stood still");
            CoOConfig.amendmentsSkipIdleSwaySync = true;
        }
    }
}
