/*
 * Checks that, with the config switch on, the phantom spawner's last-player field added by
 * Majrusz's Difficulty is null after a tick. With the switch off, the field keeps the player the
 * tick looked at.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Field;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.PhantomSpawner;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Majrusz's Difficulty: the phantom spawner lets go of the last player it looked at when its tick ends. */
class MajruszsDifficultyTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "majruszsdifficulty");
        new Game().start();
    }

    @Test
    void spawnerForgetsThePlayerAfterItsTick() throws Exception {
        Scenes.spawnerForgetsThePlayerAfterItsTick();
    }

    static final class Scenes {
        static void spawnerForgetsThePlayerAfterItsTick() throws Exception {
            ServerLevel level = new ServerLevel();
            ServerPlayer player = new ServerPlayer(level);
            level.addFreshEntity(player);
            PhantomSpawner spawner = new PhantomSpawner();
            // The field belongs to the mod's addition to PhantomSpawner, so it is found by its
            // exact name and read through reflection.
            Field lastPlayer = PhantomSpawner.class.getDeclaredField("majruszsdifficulty$lastPlayer");
            lastPlayer.setAccessible(true);
            // The level holds one player, so that player is the one the tick looks at.
            spawner.tick(level, true, false);
            assertNull(lastPlayer.get(spawner));

            CoOConfig.majruszsdifficultyForgetPhantomPlayer = false;
            spawner.tick(level, true, false);
            // Switched off, the field still holds that same player after the tick.
            assertSame(player, lastPlayer.get(spawner));
            CoOConfig.majruszsdifficultyForgetPhantomPlayer = true;
        }
    }
}
