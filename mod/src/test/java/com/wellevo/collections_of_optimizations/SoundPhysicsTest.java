/*
 * Builds copied chunks from hand-filled section arrays and checks block and fluid reads by world
 * position, then builds a copied level from two such chunks. Each chunk holds 24 sections from y
 * -64, so a position's section index is (y + 64) >> 4 and its local coordinates are the low four
 * bits of x, y + 64 and z. The level test reads positions in an order that moves between chunks
 * and comes back, so a read served from the wrong chunk would show; one read is then repeated with
 * CoOConfig.soundphysicsLastChunk off.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sonicether.soundphysics.world.ClonedClientLevel;
import com.sonicether.soundphysics.world.ClonedLevelChunk;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.material.LavaFluid;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The sound thread's copied chunks read their sections directly, and the copied level reads each position from its own chunk. */
class SoundPhysicsTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "sound_physics_remastered");
        new Game().start();
    }

    @Test
    void chunkReadsItsSectionsDirectly() {
        Scenes.chunkReadsItsSectionsDirectly();
    }

    @Test
    void levelReadsEachPositionFromItsOwnChunk() {
        Scenes.levelReadsEachPositionFromItsOwnChunk();
    }

    static final class Scenes {
        /** A copied chunk whose section at y 64 to 79 holds the block at the local position. */
        static ClonedLevelChunk chunk(int x, int y, int z, Block block) {
            // Only section 8 is filled; it covers y 64 to 79, since (64 + 64) >> 4 = 8.
            LevelChunkSection[] sections = new LevelChunkSection[24];
            sections[8] = new LevelChunkSection();
            sections[8].setBlockState(x, y, z, block.defaultBlockState());
            // -64 is the bottom y that the section indexes are counted from.
            return new ClonedLevelChunk(sections, -64);
        }

        static void chunkReadsItsSectionsDirectly() {
            Block stone = new Block();
            LavaFluid lava = new LavaFluid.Source();
            LevelChunkSection[] sections = new LevelChunkSection[24];
            // Section 3 covers y -16 to -1.
            sections[3] = new LevelChunkSection();
            sections[3].setBlockState(5, 13, 12, stone.defaultBlockState());
            sections[3].setBlockState(5, 14, 12, new LiquidBlock(lava).defaultBlockState());
            sections[4] = new LevelChunkSection();
            sections[4].setBlockState(0, 0, 0, stone.defaultBlockState());
            // Stone and then air at the same spot leave a section that holds only air.
            sections[4].setBlockState(0, 0, 0, Blocks.AIR.defaultBlockState());
            ClonedLevelChunk chunk = new ClonedLevelChunk(sections, -64);
            // x 37 & 15 = 5; y -3 + 64 = 61, so section 61 >> 4 = 3 and local 61 & 15 = 13; z -20
            // & 15 = 12.
            assertSame(stone, chunk.getBlockState(new BlockPos(37, -3, -20)).getBlock(), "local 5, 13, 12 of section 3");
            // y -2 is local 14 in the same section, where the lava block was set.
            assertSame(lava, chunk.getFluidState(new BlockPos(37, -2, -20)).getType());
            // x 32, y 0, z -32 map to section 4, local 0, 0, 0.
            assertTrue(chunk.getBlockState(new BlockPos(32, 0, -32)).isAir(), "a section left with only air");
            // y 40 gives (40 + 64) >> 4 = 6, a slot left null.
            assertTrue(chunk.getBlockState(new BlockPos(37, 40, -20)).isAir(), "a section not copied");
            // y -80 gives (-16) >> 4 = -1, below every section.
            assertTrue(chunk.getFluidState(new BlockPos(37, -80, -20)).isEmpty(), "below the sections");
        }

        static void levelReadsEachPositionFromItsOwnChunk() {
            Block stone = new Block();
            Block dirt = new Block();
            LavaFluid lava = new LavaFluid.Source();
            ClonedLevelChunk east = chunk(1, 0, 1, dirt);
            // Chunk 1, 0 also gets lava one block above its dirt, at local 1, 1, 1.
            east.getSections()[8].setBlockState(1, 1, 1, new LiquidBlock(lava).defaultBlockState());
            // Chunk 0, 0 holds stone and chunk 1, 0 holds dirt, each at local 1, 64, 1.
            ClonedClientLevel level = new ClonedClientLevel(Map.of(new ChunkPos(0, 0), chunk(1, 0, 1, stone), new ChunkPos(1, 0), east));
            assertSame(stone, level.getBlockState(new BlockPos(1, 64, 1)).getBlock());
            // 17 >> 4 = 1, so this read must move to chunk 1, 0 right after a read from chunk 0,
            // 0.
            assertSame(dirt, level.getBlockState(new BlockPos(17, 64, 1)).getBlock(), "the next chunk's block, not the last chunk's");
            // -1 >> 4 = -1, and chunk -1, 0 was not copied.
            assertSame(Blocks.VOID_AIR, level.getBlockState(new BlockPos(-1, 64, 1)).getBlock(), "no chunk copied there");
            // Back to chunk 0, 0 after the miss.
            assertSame(stone, level.getBlockState(new BlockPos(1, 64, 1)).getBlock());
            assertSame(lava, level.getFluidState(new BlockPos(17, 65, 1)).getType());
            // The 24 sections end at y 319 (-64 + 24 * 16 = 320), so y 400 is above them all.
            assertSame(Blocks.VOID_AIR, level.getBlockState(new BlockPos(1, 400, 1)).getBlock());
            // The same read with the last-chunk shortcut off must give the same block.
            CoOConfig.soundphysicsLastChunk = false;
            assertSame(dirt, level.getBlockState(new BlockPos(17, 64, 1)).getBlock());
            CoOConfig.soundphysicsLastChunk = true;
        }
    }
}
