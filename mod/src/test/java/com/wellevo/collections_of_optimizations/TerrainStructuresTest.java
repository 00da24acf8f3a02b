package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.GeodePoints;
import com.wellevo.collections_of_optimizations.core.NoiseColumnCells;
import com.wellevo.collections_of_optimizations.core.ReusedPositionalRandom;
import com.wellevo.collections_of_optimizations.core.RingEarlyAnswer;
import com.wellevo.collections_of_optimizations.core.TemplatePositions;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Beardifier;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseChunk;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseRouter;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.PositionalRandomFactory;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.XoroshiroRandomSource;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.pools.JigsawJunction;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Terrain and structures: early stronghold-ring answers, shared template positions, geode point lists, reused positional randoms, the Beardifier's reach,
 * shared column heights and reused noise cells. */
class TerrainStructuresTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null);
    }

    @Test
    void theRingAnswerAgreesWithThePlacementsPositionsAndFailsSafe() {
        Scenes.rings();
    }

    @Test
    void templatePositionsAreSharedInsideTheTableOnly() {
        BlockPos pos = TemplatePositions.of(3, 70, 127);
        assertSame(pos, TemplatePositions.of(3, 70, 127));
        assertEquals(new BlockPos(3, 70, 127), pos);
        assertNotSame(TemplatePositions.of(128, 0, 0), TemplatePositions.of(128, 0, 0), "outside the table");
        assertEquals(new BlockPos(-1, 5, 5), TemplatePositions.of(-1, 5, 5));
    }

    @Test
    void geodePointsReadAsTheListTheyAre() {
        GeodePoints<String> points = new GeodePoints<>();
        LinkedList<String> plain = new LinkedList<>();
        for (int i = 0; i < 40; i++) {
            points.add("p" + i);
            plain.add("p" + i);
        }
        assertEquals(plain, new ArrayList<>(points));
        assertEquals("p33", points.get(33));
        points.removeFirst();
        plain.removeFirst();
        assertEquals(plain, new ArrayList<>(points), "after a removal the list reads through LinkedList");
        assertEquals("p34", points.get(33));
    }

    @Test
    void theReusedPositionalRandomGivesTheNumbersOfAFreshOne() {
        Scenes.positionalRandom();
    }

    @Test
    void theBeardifierGivesTheSameDensityVisitingOnlyPiecesInReach() {
        Scenes.beardifier();
    }

    @Test
    void baseHeightsAreSharedPerColumnAndNoiseCellsReused() {
        Scenes.columnHeights();
    }

    static final class Scenes {
        static void columnHeights() {
            AtomicInteger samples = new AtomicInteger();
            RandomState random = new RandomState(new NoiseRouter(context -> {
                samples.incrementAndGet();
                return 64.5 - context.blockY() + (context.blockX() & 3);
            }));
            NoiseGeneratorSettings settings = new NoiseGeneratorSettings(new NoiseSettings(-64, 384, 1, 2), new Block().defaultBlockState());
            NoiseBasedChunkGenerator generator = new NoiseBasedChunkGenerator(new Holder.Reference<>(settings));
            LevelHeightAccessor level = new LevelHeightAccessor() {
                @Override
                public int getHeight() {
                    return 384;
                }

                @Override
                public int getMinBuildHeight() {
                    return -64;
                }
            };
            assertEquals(65, generator.getBaseHeight(8, 8, Heightmap.Types.WORLD_SURFACE_WG, level, random));
            int sampled = samples.get();
            assertTrue(sampled > 0);
            assertEquals(65, generator.getBaseHeight(8, 8, Heightmap.Types.WORLD_SURFACE_WG, level, random));
            assertEquals(sampled, samples.get(), "the second lookup of a column is shared");
            assertEquals(67, generator.getBaseHeight(10, 8, Heightmap.Types.WORLD_SURFACE_WG, level, random));
            assertTrue(samples.get() > sampled, "another column is computed");
            sampled = samples.get();
            generator.getBaseHeight(8, 8, Heightmap.Types.OCEAN_FLOOR_WG, level, random);
            assertTrue(samples.get() > sampled, "another heightmap type is another entry");
            sampled = samples.get();
            generator.getBaseHeight(1 << 25, 8, Heightmap.Types.WORLD_SURFACE_WG, level, random);
            assertTrue(samples.get() > sampled);
            sampled = samples.get();
            generator.getBaseHeight(1 << 25, 8, Heightmap.Types.WORLD_SURFACE_WG, level, random);
            assertTrue(samples.get() > sampled, "a column out of the table's range is computed each time");

            NoiseSettings noise = settings.noiseSettings();
            NoiseChunk cell = NoiseColumnCells.get(generator, random, noise, 8, 8, settings, null);
            assertSame(cell, NoiseColumnCells.get(generator, random, noise, 8, 8, settings, null));
            assertNotSame(cell, NoiseColumnCells.get(generator, random, noise, 12, 8, settings, null));
        }

        static Beardifier beardifier(long seed) {
            Random random = new Random(seed);
            ObjectArrayList<Beardifier.Rigid> pieces = new ObjectArrayList<>();
            TerrainAdjustment[] kinds = {TerrainAdjustment.NONE, TerrainAdjustment.BURY, TerrainAdjustment.BEARD_THIN, TerrainAdjustment.BEARD_BOX};
            for (int i = 0; i < 12; i++) {
                int x = random.nextInt(64), y = 50 + random.nextInt(30), z = random.nextInt(64);
                pieces.add(new Beardifier.Rigid(new BoundingBox(x, y, z, x + random.nextInt(10), y + random.nextInt(8), z + random.nextInt(10)),
                        kinds[i % kinds.length], random.nextInt(3)));
            }
            ObjectArrayList<JigsawJunction> junctions = new ObjectArrayList<>();
            for (int i = 0; i < 6; i++) junctions.add(new JigsawJunction(random.nextInt(64), 50 + random.nextInt(30), random.nextInt(64)));
            return new Beardifier(pieces.iterator(), junctions.iterator());
        }

        static void beardifier() {
            CoOConfig.vanillaBoundBeardifierReach = false;
            Beardifier plain = beardifier(11);
            plain.compute(new DensityFunction.SinglePointContext(0, 0, 0));
            CoOConfig.vanillaBoundBeardifierReach = true;
            Beardifier bounded = beardifier(11);
            int touched = 0;
            for (int x = -16; x < 80; x += 3)
                for (int y = 30; y < 100; y += 2)
                    for (int z = -16; z < 80; z += 3) {
                        DensityFunction.SinglePointContext at = new DensityFunction.SinglePointContext(x, y, z);
                        double expected = plain.compute(at);
                        assertEquals(expected, bounded.compute(at), 1e-12, "at " + x + " " + y + " " + z);
                        if (expected != 0) touched++;
                    }
            assertTrue(touched > 100);
        }

        static void positionalRandom() {
            PositionalRandomFactory factory = new XoroshiroRandomSource(42L, 4242L).forkPositional();
            for (int i = 0; i < 500; i++) {
                int x = i * 31 - 7000, y = i % 300 - 64, z = 9000 - i * 17;
                RandomSource fresh = factory.at(x, y, z);
                RandomSource reused = ReusedPositionalRandom.at(factory, x, y, z);
                assertEquals(fresh.nextFloat(), reused.nextFloat());
                assertEquals(fresh.nextInt(1000), reused.nextInt(1000));
            }
        }

        static void rings() {
            ConcentricRingsStructurePlacement strongholds = new ConcentricRingsStructurePlacement(32, 3, 128);
            Holder<StructureSet> set = new Holder.Reference<>(new StructureSet(strongholds));
            ChunkGeneratorStructureState state = new ChunkGeneratorStructureState(0x5eedL, List.of(set));
            RingEarlyAnswer answer = ((RingEarlyAnswer.Source) state).coo$ringEarly(strongholds);
            assertNotNull(answer);
            List<ChunkPos> positions = state.getRingPositionsFor(strongholds);
            assertEquals(128, positions.size());
            int found = 0;
            for (ChunkPos at : positions)
                for (int dx = -2; dx <= 2; dx++)
                    for (int dz = -2; dz <= 2; dz++) {
                        boolean contains = answer.contains(at.x + dx, at.z + dz);
                        assertEquals(positions.contains(new ChunkPos(at.x + dx, at.z + dz)), contains);
                        if (contains) found++;
                    }
            assertTrue(found >= 128);
            assertTrue(RingEarlyAnswer.enabled());

            List<CompletableFuture<ChunkPos>> futures = new ArrayList<>();
            for (ChunkPos at : positions) futures.add(CompletableFuture.completedFuture(at));
            assertNull(RingEarlyAnswer.create(strongholds, 0x5eedL, futures.subList(0, 10), new CompletableFuture<>()),
                    "a count that does not match the positions gives no answer");
            List<ChunkPos> moved = new ArrayList<>(positions);
            moved.set(0, new ChunkPos(positions.get(0).x + 40, positions.get(0).z));
            CompletableFuture<List<ChunkPos>> all = new CompletableFuture<>();
            assertNotNull(RingEarlyAnswer.create(strongholds, 0x5eedL, futures, all));
            assertTrue(RingEarlyAnswer.enabled());
            all.complete(moved);
            assertFalse(RingEarlyAnswer.enabled(), "a position out of reach of its guess switches early answers off");
        }
    }
}
