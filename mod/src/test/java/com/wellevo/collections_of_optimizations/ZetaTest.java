/*
 * Checks two behaviours of the mod's Zeta changes once a dedicated-server game is running. A
 * cluster generator asks its context about a position only when that position lies inside the
 * cluster's bounds, but only for Quark's underground-style context; any other context is asked
 * about every position of the chunk. Structure blocks are replaced by the registered functions
 * only while a structure is active. The list of functions is read at lookup time. The same result
 * comes with the lean config flag turned off. The scenes share static handler state: the function
 * list, the active structure and the config flag.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.ClusterBoundsFirst;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.violetmoon.quark.content.world.undergroundstyle.base.UndergroundStyleGenerator;
import org.violetmoon.zeta.util.handler.StructureBlockReplacementHandler;
import org.violetmoon.zeta.world.generator.multichunk.ClusterBasedGenerator;
import org.violetmoon.zeta.world.generator.multichunk.ClusterShape;

/**
 * Quark's read-only cluster contexts are asked only inside their bounds; other contexts everywhere.
 * Structure blocks are replaced by the registered functions as they are now.
 */
class ZetaTest {
    /**
     * Runs once before both tests, so each scene starts in an already launched game.
     */
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "zeta");
        new Game().start();
    }

    @Test
    void readOnlyClustersVisitOnlyTheBlocksInTheirBounds() {
        Scenes.readOnlyClustersVisitOnlyTheBlocksInTheirBounds();
    }

    @Test
    void structureBlocksAreReplacedByTheCurrentFunctions() {
        Scenes.structureBlocksAreReplacedByTheCurrentFunctions();
    }

    static final class Scenes {
        static void structureBlocksAreReplacedByTheCurrentFunctions() {
            BlockState stone = new Block().defaultBlockState();
            BlockState moss = new Block().defaultBlockState();
            BlockState dirt = new Block().defaultBlockState();
            BlockState grass = new Block().defaultBlockState();
            // A function answers null for states it does not handle, which leaves the state
            // unchanged.
            StructureBlockReplacementHandler.functions.add((level, state, structure) -> state == stone ? moss : null);
            assertEquals(stone, StructureBlockReplacementHandler.getResultingBlockState(null, stone), "outside a structure");
            // The structure stays active for the rest of this scene.
            StructureBlockReplacementHandler.setActiveStructure("village");
            assertEquals(moss, StructureBlockReplacementHandler.getResultingBlockState(null, stone));
            assertEquals(dirt, StructureBlockReplacementHandler.getResultingBlockState(null, dirt), "no function takes it");
            // Added after the earlier lookups, so the replacement must come from the current list
            // and not from a copy taken before.
            StructureBlockReplacementHandler.functions.add((level, state, structure) -> state == dirt ? grass : null);
            assertEquals(grass, StructureBlockReplacementHandler.getResultingBlockState(null, dirt), "a function added since");
            // The lookup must give the same moss with the lean path off; the next line turns the
            // flag back on for any later code.
            CoOConfig.zetaLeanStructureReplacement = false;
            assertEquals(moss, StructureBlockReplacementHandler.getResultingBlockState(null, stone));
            CoOConfig.zetaLeanStructureReplacement = true;
        }

        static void readOnlyClustersVisitOnlyTheBlocksInTheirBounds() {
            // One-element arrays let the lambdas and the anonymous classes update a count and swap
            // the context, because captured locals must be effectively final.
            int[] asked = new int[1];
            List<BlockPos> placed = new ArrayList<>();
            ClusterBasedGenerator.IGenerationContext[] context = new ClusterBasedGenerator.IGenerationContext[1];
            // Each cluster is sized 3 along every axis around its source. createContext hands back
            // whatever context[0] holds at that moment.
            ClusterBasedGenerator generator = new ClusterBasedGenerator(src -> new ClusterShape(src, new Vec3(3, 3, 3))) {
                @Override
                public IGenerationContext createContext(BlockPos src, LevelReader level) {
                    return context[0];
                }
            };
            // The predicate counts each call and always answers true, and the consumer records
            // each placed position.
            context[0] = new UndergroundStyleGenerator.Context(pos -> ++asked[0] > 0, placed::add);
            // A cluster two chunks away does not reach this chunk: it is not walked at all.
            generator.generateChunkPart(new BlockPos(40, 64, 8), null, new BlockPos(0, 0, 0));
            assertEquals(0, asked[0]);
            // A cluster inside the chunk: only positions within its ellipsoid are asked.
            generator.generateChunkPart(new BlockPos(8, 64, 8), null, new BlockPos(0, 0, 0));
            // Placed and asked counts are equal, because every position that is asked is also
            // placed.
            assertEquals(123, placed.size());
            assertEquals(123, asked[0]);
            // (12, 64, 8) is 4 blocks along x from a source sized 3, so it falls outside the
            // cluster and is skipped.
            assertTrue(ClusterBoundsFirst.skips(context[0], new ClusterShape(new BlockPos(8, 64, 8), new Vec3(3, 3, 3)), new BlockPos(12, 64, 8)));

            // Any other context may have side effects in canPlaceAt: every position of the chunk is asked.
            asked[0] = 0;
            context[0] = new ClusterBasedGenerator.IGenerationContext() {
                @Override
                public boolean canPlaceAt(BlockPos pos) {
                    asked[0]++;
                    return true;
                }

                @Override
                public void consume(BlockPos pos) {
                }
            };
            generator.generateChunkPart(new BlockPos(40, 64, 8), null, new BlockPos(0, 0, 0));
            // The whole 16 by 16 chunk is asked at 17 heights, even though this cluster sits two
            // chunks away.
            assertEquals(16 * 16 * 17, asked[0]);
            // For a plain context, the bounds check never reports that the cluster misses the
            // chunk.
            assertFalse(ClusterBoundsFirst.missesChunk(generator, context[0], new ClusterShape(new BlockPos(40, 64, 8), new Vec3(3, 3, 3)), new BlockPos(0, 0, 0)));
        }
    }
}
