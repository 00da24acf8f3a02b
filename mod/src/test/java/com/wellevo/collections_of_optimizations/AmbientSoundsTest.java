/*
 * Boots a client with AmbientSounds once. It then checks BiomeArea.checkBiome against condition
 * arrays for two biomes, once with the match memo on and once with it off. The answers must be the
 * same in both runs. The scene always sets the flag back to true.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import team.creative.ambientsounds.condition.BiomeCondition;
import team.creative.ambientsounds.environment.BiomeEnvironment.BiomeArea;

/**
 * A biome area's remembered match answers for its own biome and conditions: another biome, or the
 * conditions of a reloaded sound config, get their own answer (pure speed-up: the match memo).
 */
class AmbientSoundsTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "ambientsounds");
        new Game().start();
    }

    @Test
    void biomeMatchIsAnsweredPerBiomeAndPerConditions() {
        // The same expectations hold with the memo on and off, so any difference would come from
        // the memo alone.
        Scenes.biomeMatchIsAnsweredPerBiomeAndPerConditions(true);
        Scenes.biomeMatchIsAnsweredPerBiomeAndPerConditions(false);
    }

    static final class Scenes {
        static void biomeMatchIsAnsweredPerBiomeAndPerConditions(boolean on) {
            CoOConfig.ambientsoundsMemoBiomeMatch = on;
            Holder<Biome> forest = new Holder.Reference<>(new Biome(null));
            Holder<Biome> desert = new Holder.Reference<>(new Biome(null));
            BiomeCondition[] forestSounds = {new BiomeCondition(forest)};
            // A fresh BiomeArea is built for every call, and each array stands for one loaded
            // sound config.
            assertTrue(new BiomeArea(forest).checkBiome(forestSounds));
            assertTrue(new BiomeArea(forest).checkBiome(forestSounds), "asked again: the same answer");
            assertFalse(new BiomeArea(desert).checkBiome(forestSounds), "another biome");
            BiomeCondition[] reloaded = {new BiomeCondition(desert)};
            // Forest already matched forestSounds above, yet against the new array it must be
            // answered afresh: false.
            assertFalse(new BiomeArea(forest).checkBiome(reloaded), "the conditions of a reloaded config");
            assertTrue(new BiomeArea(desert).checkBiome(reloaded));
            CoOConfig.ambientsoundsMemoBiomeMatch = true;
        }
    }
}
