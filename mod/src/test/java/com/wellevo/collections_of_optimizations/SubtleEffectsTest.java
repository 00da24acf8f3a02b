/*
 * Drives Subtle Effects' particle code in a started client game and checks it by counting
 * particles before and after each call. Each scene first runs with its CoOConfig switch on. It
 * then turns the switch off, repeats the call and expects the count the switched-off path gives.
 * Finally it turns the switch back on, so later tests see the default. Scenes that need a current
 * level or player set them on the Minecraft instance and clear them at the end. The biome scene
 * also compares the holders the memo returns.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.FrameDeferred;
import com.wellevo.collections_of_optimizations.core.SeBiomeMemo;

import java.util.HashMap;
import java.util.Map;

import einstein.subtle_effects.SubtleEffectsClient;
import einstein.subtle_effects.ticking.GeyserManager;
import einstein.subtle_effects.ticking.tickers.entity.EntityTickerManager;
import einstein.subtle_effects.util.ParticleSpawnUtil;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.AmbientParticleSettings;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.LavaFluid;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Subtle Effects' lava sparks skip covered lava and heated water idles without lava; the ticker
 * ranges keep their answer, geysers keep the random they erupted with, the client tick waits for
 * the next frame while the game ticks, and the animate tick's biome lookup, shared with the memo's
 * callers, answers each position's own biome as it stands at the tick.
 */
class SubtleEffectsTest {
    @BeforeAll
    static void start() throws Exception {
        // The game is launched for the client side with subtle_effects as its mod argument and
        // started once for every test in the class, since the scenes read Minecraft.getInstance()
        // and its particle engine.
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

    @Test
    void animateTickShowsTheBiomeOfItsPosition() {
        Scenes.animateTickShowsTheBiomeOfItsPosition();
    }

    static final class Scenes {
        static int particles() {
            // countParticles() returns a string, so it is parsed; scenes only compare readings
            // taken before and after their own calls.
            return Integer.parseInt(Minecraft.getInstance().particleEngine.countParticles());
        }

        static void coveredLavaThrowsNoSparks() {
            // Two lava sources are stacked at covered, so the lower one has lava straight above
            // it, while open has nothing above. Every call uses seed 1, so the draws match and
            // only the block above differs: with the switch on, covered adds nothing and open adds
            // one spark; with it off, covered adds one too.
            ClientLevel level = new ClientLevel();
            LavaFluid lava = new LavaFluid.Source();
            LiquidBlock block = new LiquidBlock(lava);
            BlockPos covered = new BlockPos(0, 10, 0);
            BlockPos open = new BlockPos(4, 10, 0);
            // 3 is the usual update-all flag for setBlock.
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
            // Only the last argument differs between the first two calls. False, which the message
            // reads as neither in nor under lava, gives nothing; true gives three particles from
            // seed 1. With idle water off, the false call still adds one.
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
            // The far entity sits 40 blocks along x. Only the player's ticker adds a particle on
            // tick(), and with the switch off the same updates and tick add exactly one more, so
            // both paths agree.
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
            // The flames are counted with the geyser-random switch on, then with it off. The two
            // counts must be equal and above zero, so the switch changes no eruption.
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
            // Twelve ticks at a third position follow the two single ticks at x 1 and x 4; the
            // difference is every flame made in between.
            for (int tick = 0; tick < 12; tick++) GeyserManager.tick(level, new BlockPos(0, 64, 0));
            return particles() - before;
        }

        static void clientTickWaitsForTheNextFrame() {
            ClientLevel level = new ClientLevel();
            LocalPlayer player = new LocalPlayer(level);
            // The player is added to the level and also set as Minecraft's player.
            level.addFreshEntity(player);
            Minecraft mc = Minecraft.getInstance();
            mc.level = level;
            mc.player = player;
            int before = particles();
            // begin and end bracket clientTick as if it ran inside the game's tick for this level.
            // With defer on, the call inside adds nothing until run(level) adds the player's one
            // particle. With defer off, the bracketed call adds its particle at once, bringing the
            // count to before + 2 without run.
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

        static void animateTickShowsTheBiomeOfItsPosition() {
            // The ashen biome has FLAME ambient particles at probability 1.0; the plain biome has
            // none and is the fallback for every key missing from the map.
            Holder<Biome> ashen = new Holder.Reference<>(new Biome(null, new AmbientParticleSettings(ParticleTypes.FLAME, 1.0F)));
            Holder<Biome> plain = new Holder.Reference<>(new Biome(null));
            Map<Long, Holder<Biome>> quarts = new HashMap<>();
            ClientLevel level = new ClientLevel() {
                @Override
                public Holder<Biome> getUncachedNoiseBiome(int x, int y, int z) {
                    // The override answers biomes from the map, keyed by BlockPos.asLong of the
                    // coordinates it receives.
                    return quarts.getOrDefault(BlockPos.asLong(x, y, z), plain);
                }
            };
            BlockPos a = new BlockPos(0, 64, 0);
            BlockPos b = new BlockPos(8, 64, 0);
            // The key is in quart coordinates: a at (0, 64, 0) maps to (0, 16, 0), and b at x 8
            // maps to x 2.
            quarts.put(BlockPos.asLong(0, 16, 0), ashen);
            SeBiomeMemo memo = (SeBiomeMemo) level;
            // The whole check runs once with the shared-biome switch on and once with it off, and
            // each pass expects the same results.
            for (boolean shared : new boolean[] {true, false}) {
                CoOConfig.subtleeffectsSharedBiome = shared;
                int before = particles();
                animateTick(level, a);
                assertEquals(before + 1, particles(), "the ashen biome's particle");
                animateTick(level, b);
                assertEquals(before + 1, particles(), "a plain biome has none");
                // The memo is reached through the SeBiomeMemo cast of the level and must hand back
                // the exact holder for each position.
                assertSame(ashen, memo.coo$animateBiome(a));
                assertSame(plain, memo.coo$animateBiome(b), "each position's own biome");
                // Making b's quart ashen after b was already looked up tests that the next tick
                // reads the map afresh. The key is removed again so the second pass starts from
                // the same map.
                quarts.put(BlockPos.asLong(2, 16, 0), ashen);
                animateTick(level, b);
                assertEquals(before + 2, particles(), "the tick sees the biome as it is now, not as looked up before");
                quarts.remove(BlockPos.asLong(2, 16, 0));
            }
            CoOConfig.subtleeffectsSharedBiome = true;
        }

        /** One animate tick over a range of one block: it picks the position itself. */
        private static void animateTick(ClientLevel level, BlockPos at) {
            // Range 1 and seed 1 keep each tick repeatable, and a fresh MutableBlockPos is passed
            // each time.
            level.doAnimateTick(at.getX(), at.getY(), at.getZ(), 1, RandomSource.create(1), null, new BlockPos.MutableBlockPos());
        }
    }
}
