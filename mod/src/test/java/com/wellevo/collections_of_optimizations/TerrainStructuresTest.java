/*
 * Exercises four world generation paths: base heights per column, template palette positions,
 * Beardifier density and stronghold ring answers. Each scene builds the vanilla objects directly
 * from small inputs, so its expected numbers can be worked out by hand. The height and template
 * scenes check which results come from a shared table and which are computed again. The Beardifier
 * scene compares the bounded path with the unbounded one at many points. The ring scene compares
 * RingEarlyAnswer with the placement's own positions and with broken inputs.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.RingEarlyAnswer;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderGetter;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.Beardifier;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.NoiseRouter;
import net.minecraft.world.level.levelgen.NoiseSettings;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.pools.JigsawJunction;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Terrain and structures: early stronghold-ring answers, shared template positions, the Beardifier's reach and shared column heights. */
class TerrainStructuresTest {
    @BeforeAll
    static void start() throws Exception {
        // Unlike the other test classes, this one launches the game but does not start it.
        Game.launch(Dist.DEDICATED_SERVER, null);
    }

    @Test
    void theRingAnswerAgreesWithThePlacementsPositionsAndFailsSafe() {
        Scenes.rings();
    }

    @Test
    void loadedTemplatesShareTheirBlockPositions() throws Exception {
        Scenes.templatePositions();
    }

    @Test
    void theBeardifierGivesTheSameDensityFromThePiecesInReach() {
        Scenes.beardifier();
    }

    @Test
    void baseHeightsAreSharedPerColumn() {
        Scenes.columnHeights();
    }

    static final class Scenes {
        static void columnHeights() {
            // The noise moves between lookups: a column looked up again keeps its first height.
            double[] shift = {0};
            // The density is 64.5 - y + (x & 3) + shift, positive below the surface, so a column's
            // height is one above the last positive y.
            RandomState random = new RandomState(new NoiseRouter(context -> 64.5 - context.blockY() + (context.blockX() & 3) + shift[0]));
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
            // At x 8, x & 3 is 0, so 64.5 - y stays positive up to y 64 and the height is 65.
            assertEquals(65, generator.getBaseHeight(8, 8, Heightmap.Types.WORLD_SURFACE_WG, level, random));
            // (1 << 25) & 3 is also 0, so this column gives 65 as well.
            assertEquals(65, generator.getBaseHeight(1 << 25, 8, Heightmap.Types.WORLD_SURFACE_WG, level, random));
            // From here on, any height that is computed rather than taken from the table comes out
            // ten higher.
            shift[0] = 10;
            assertEquals(65, generator.getBaseHeight(8, 8, Heightmap.Types.WORLD_SURFACE_WG, level, random), "the column's first height");
            // At x 10, x & 3 is 2 and the shift is 10, so 76.5 - y is positive up to y 76: height
            // 77.
            assertEquals(77, generator.getBaseHeight(10, 8, Heightmap.Types.WORLD_SURFACE_WG, level, random), "another column");
            // Computed afresh with the shift, 74.5 - y gives 75, so entries are kept apart by
            // heightmap type.
            assertEquals(75, generator.getBaseHeight(8, 8, Heightmap.Types.OCEAN_FLOOR_WG, level, random), "another heightmap type");
            assertEquals(75, generator.getBaseHeight(1 << 25, 8, Heightmap.Types.WORLD_SURFACE_WG, level, random),
                    "a column out of the table's range is computed each time");
        }

        static void templatePositions() throws Exception {
            // loadPalette and positions are private, so both are reached by reflection.
            Method load = StructureTemplate.class.getDeclaredMethod("loadPalette", HolderGetter.class, ListTag.class, ListTag.class);
            load.setAccessible(true);
            Field positions = StructureTemplate.class.getDeclaredField("positions");
            positions.setAccessible(true);
            ListTag blocks = new ListTag();
            // 256 * 130 empty entries give 33280 blocks. Entry i is expected at x i % 16, z i / 16
            // % 16, y i / 256, so y runs 0 to 129; for example, entry 300 sits at (12, 1, 2).
            for (int i = 0; i < 256 * 130; i++) blocks.add(new CompoundTag());
            StructureTemplate a = new StructureTemplate(), b = new StructureTemplate();
            load.invoke(a, null, new ListTag(), blocks);
            // Both templates load the same list, so wherever positions are shared the objects are
            // identical.
            load.invoke(b, null, new ListTag(), blocks);
            List<?> inA = (List<?>) positions.get(a), inB = (List<?>) positions.get(b);
            for (int i = 0; i < blocks.size(); i++) {
                BlockPos pos = (BlockPos) inA.get(i);
                assertEquals(new BlockPos(i % 16, i / 256, i / 16 % 16), pos);
                // Heights 0 to 127 share one object per position; y 128 and up is outside the table.
                assertEquals(pos.getY() < 128, pos == inB.get(i), "at y " + pos.getY());
            }
        }

        static Beardifier beardifier(long seed, ObjectArrayList<Beardifier.Rigid> pieces) {
            // A seeded Random makes two calls with the same seed build equal inputs. Twelve pieces
            // start at x and z 0 to 63 and y 50 to 79 and reach up to 9, 7 and 9 further, cycling
            // through the four adjustment kinds. Six junctions are drawn the same way. The pieces
            // go into the caller's list so it can change them later.
            Random random = new Random(seed);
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
            // plain is built and takes its first sample while the reach bound is off; bounded is
            // built and first sampled with it on.
            CoOConfig.vanillaBoundBeardifierReach = false;
            Beardifier plain = beardifier(11, new ObjectArrayList<>());
            plain.compute(new DensityFunction.SinglePointContext(0, 0, 0));
            CoOConfig.vanillaBoundBeardifierReach = true;
            ObjectArrayList<Beardifier.Rigid> pieces = new ObjectArrayList<>();
            Beardifier bounded = beardifier(11, pieces);
            int touched = 0;
            // The grid runs x and z from -16 to 77 in steps of 3 and y from 30 to 98 in steps of
            // 2, around and past every piece. Each density must match to 1e-12.
            for (int x = -16; x < 80; x += 3)
                for (int y = 30; y < 100; y += 2)
                    for (int z = -16; z < 80; z += 3) {
                        DensityFunction.SinglePointContext at = new DensityFunction.SinglePointContext(x, y, z);
                        double expected = plain.compute(at);
                        assertEquals(expected, bounded.compute(at), 1e-12, "at " + x + " " + y + " " + z);
                        if (expected != 0) touched++;
                    }
            // Over 100 nonzero samples show the comparison covered points the pieces really
            // affect.
            assertTrue(touched > 100);
            // The pieces in reach were sorted out at the first sample: a piece added to the list later is not read.
            DensityFunction.SinglePointContext far = new DensityFunction.SinglePointContext(200, 60, 200);
            // The new first piece is a box around (200, 60, 200), which holds far.
            pieces.set(0, new Beardifier.Rigid(new BoundingBox(198, 58, 198, 202, 62, 202), TerrainAdjustment.BURY, 0));
            assertEquals(0, bounded.compute(far));
            // A fresh Beardifier over the changed list does feel the piece, so bounded's zero
            // comes from what it sorted earlier.
            assertNotEquals(0, new Beardifier(pieces.iterator(), new ObjectArrayList<JigsawJunction>().iterator()).compute(far));
        }

        static void rings() {
            // The third argument is the count; 128 ring positions are expected below.
            ConcentricRingsStructurePlacement strongholds = new ConcentricRingsStructurePlacement(32, 3, 128);
            Holder<StructureSet> set = new Holder.Reference<>(new StructureSet(strongholds));
            ChunkGeneratorStructureState state = new ChunkGeneratorStructureState(0x5eedL, List.of(set));
            // The early answer is taken through the RingEarlyAnswer.Source cast before the full
            // ring list is asked for.
            RingEarlyAnswer answer = ((RingEarlyAnswer.Source) state).coo$ringEarly(strongholds);
            assertNotNull(answer);
            List<ChunkPos> positions = state.getRingPositionsFor(strongholds);
            assertEquals(128, positions.size());
            int found = 0;
            // Every chunk in the 5 by 5 square around each ring position must be contained exactly
            // when it is one of the positions; found counts hits and includes at least the 128
            // positions.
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
            // Ten futures against a count of 128.
            assertNull(RingEarlyAnswer.create(strongholds, 0x5eedL, futures.subList(0, 10), new CompletableFuture<>()),
                    "a count that does not match the positions gives no answer");
            List<ChunkPos> moved = new ArrayList<>(positions);
            // The first position is moved 40 chunks along x. Completing the all-future with this
            // list after create has returned an answer switches early answers off for every later
            // caller.
            moved.set(0, new ChunkPos(positions.get(0).x + 40, positions.get(0).z));
            CompletableFuture<List<ChunkPos>> all = new CompletableFuture<>();
            assertNotNull(RingEarlyAnswer.create(strongholds, 0x5eedL, futures, all));
            assertTrue(RingEarlyAnswer.enabled());
            all.complete(moved);
            assertFalse(RingEarlyAnswer.enabled(), "a position out of reach of its guess switches early answers off");
        }
    }
}
