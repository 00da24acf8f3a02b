package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.FrameDeferred;

import einstein.subtle_effects.SubtleEffectsClient;
import einstein.subtle_effects.ticking.GeyserManager;
import einstein.subtle_effects.ticking.tickers.entity.EntityTickerManager;
import einstein.subtle_effects.util.ParticleSpawnUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.LavaFluid;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Subtle Effects' lava sparks skip covered lava and heated water idles without lava; the ticker
 * ranges keep their answer, geysers keep the random they erupted with, and the client tick waits for
 * the next frame while the game ticks.
 */
class SubtleEffectsTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "subtle_effects");
        new Game().start();
    }

    @Test
    void coveredLavaThrowsNoSparks() {
        Scenes.coveredLavaThrowsNoSparks();
    }

    @Test
    void heatedWaterBubblesOnlyByLava() {
        Scenes.heatedWaterBubblesOnlyByLava();
    }

    @Test
    void playerKeepsItsTickerAndAFarEntityGetsNone() {
        Scenes.playerKeepsItsTickerAndAFarEntityGetsNone();
    }

    @Test
    void geysersEruptAsWithTheirOwnRandom() {
        Scenes.geysersEruptAsWithTheirOwnRandom();
    }

    @Test
    void clientTickWaitsForTheNextFrame() {
        Scenes.clientTickWaitsForTheNextFrame();
    }

    static final class Scenes {
        static int particles() {
            return Integer.parseInt(Minecraft.getInstance().particleEngine.countParticles());
        }

        static void coveredLavaThrowsNoSparks() {
            ClientLevel level = new ClientLevel();
            LavaFluid lava = new LavaFluid.Source();
            LiquidBlock block = new LiquidBlock(lava);
            BlockPos covered = new BlockPos(0, 10, 0);
            BlockPos open = new BlockPos(4, 10, 0);
            level.setBlock(covered, block.defaultBlockState(), 3);
            level.setBlock(covered.above(), block.defaultBlockState(), 3);
            level.setBlock(open, block.defaultBlockState(), 3);
            int before = particles();
            lava.animateTick(level, covered, lava.defaultFluidState(), RandomSource.create(1));
            assertEquals(before, particles(), "lava under lava: no spark");
            lava.animateTick(level, open, lava.defaultFluidState(), RandomSource.create(1));
            assertEquals(before + 1, particles());
            CoOConfig.subtleeffectsCoveredLava = false;
            lava.animateTick(level, covered, lava.defaultFluidState(), RandomSource.create(1));
            assertEquals(before + 2, particles());
            CoOConfig.subtleeffectsCoveredLava = true;
        }

        static void heatedWaterBubblesOnlyByLava() {
            ClientLevel level = new ClientLevel();
            BlockPos pos = new BlockPos(0, 10, 0);
            int before = particles();
            ParticleSpawnUtil.spawnHeatedWaterParticles(level, pos, RandomSource.create(1), false, 0.5, false, false);
            assertEquals(before, particles(), "neither in nor under lava: no bubbles");
            ParticleSpawnUtil.spawnHeatedWaterParticles(level, pos, RandomSource.create(1), false, 0.5, false, true);
            assertEquals(before + 3, particles());
            CoOConfig.subtleeffectsIdleWater = false;
            ParticleSpawnUtil.spawnHeatedWaterParticles(level, pos, RandomSource.create(1), false, 0.5, false, false);
            assertEquals(before + 4, particles());
            CoOConfig.subtleeffectsIdleWater = true;
        }

        static void playerKeepsItsTickerAndAFarEntityGetsNone() {
            ClientLevel level = new ClientLevel();
            LocalPlayer player = new LocalPlayer(level);
            Entity far = new Entity(level);
            far.setPos(40, 0, 0);
            Minecraft.getInstance().level = level;
            Minecraft.getInstance().player = player;
            int before = particles();
            EntityTickerManager.updateTickersForEntity(player);
            EntityTickerManager.updateTickersForEntity(far);
            EntityTickerManager.tick();
            assertEquals(before + 1, particles(), "the player's ticker glows; 40 blocks away is out of the inner range");
            CoOConfig.subtleeffectsRangeOnce = false;
            EntityTickerManager.updateTickersForEntity(player);
            EntityTickerManager.updateTickersForEntity(far);
            EntityTickerManager.tick();
            assertEquals(before + 2, particles());
            CoOConfig.subtleeffectsRangeOnce = true;
            Minecraft.getInstance().level = null;
            Minecraft.getInstance().player = null;
        }

        static void geysersEruptAsWithTheirOwnRandom() {
            int shared = eruptions();
            CoOConfig.subtleeffectsGeyserRandom = false;
            int own = eruptions();
            CoOConfig.subtleeffectsGeyserRandom = true;
            assertTrue(own > 0);
            assertEquals(own, shared, "the flames of a fresh random for each geyser");
        }

        /** The flames of two geysers erupting a tick apart, ticked on by one that stays quiet until both are over. */
        private static int eruptions() {
            ClientLevel level = new ClientLevel();
            int before = particles();
            GeyserManager.tick(level, new BlockPos(1, 64, 0));
            GeyserManager.tick(level, new BlockPos(4, 64, 0));
            for (int tick = 0; tick < 12; tick++) GeyserManager.tick(level, new BlockPos(0, 64, 0));
            return particles() - before;
        }

        static void clientTickWaitsForTheNextFrame() {
            ClientLevel level = new ClientLevel();
            LocalPlayer player = new LocalPlayer(level);
            level.addFreshEntity(player);
            Minecraft mc = Minecraft.getInstance();
            mc.level = level;
            mc.player = player;
            int before = particles();
            FrameDeferred.begin(level);
            SubtleEffectsClient.clientTick(mc, level);
            FrameDeferred.end();
            assertEquals(before, particles(), "during the game's tick it waits");
            FrameDeferred.run(level);
            assertEquals(before + 1, particles(), "the next frame runs it: the player's ticker glows");
            CoOConfig.subtleeffectsDeferTickers = false;
            FrameDeferred.begin(level);
            SubtleEffectsClient.clientTick(mc, level);
            FrameDeferred.end();
            assertEquals(before + 2, particles());
            CoOConfig.subtleeffectsDeferTickers = true;
            mc.level = null;
            mc.player = null;
        }
    }
}
