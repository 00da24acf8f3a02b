package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import me.jellysquid.mods.sodium.client.world.WorldSlice;
import me.jellysquid.mods.sodium.client.world.cloned.ChunkRenderContext;
import me.jellysquid.mods.sodium.client.world.cloned.ClonedChunkSection;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A slice slot that holds an unpacked all-air section keeps it, and is unpacked again once it held blocks. */
class EmbeddiumTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "embeddium");
        new Game().start();
    }

    @Test
    void airSectionsAreUnpackedAgainAfterBlocks() {
        Scenes.airSectionsAreUnpackedAgainAfterBlocks();
    }

    static final class Scenes {
        static void airSectionsAreUnpackedAgainAfterBlocks() {
            Block stone = new Block();
            BlockState[] blocks = new BlockState[4096];
            Arrays.fill(blocks, Blocks.AIR.defaultBlockState());
            blocks[0] = stone.defaultBlockState();
            ChunkRenderContext air = new ChunkRenderContext(new ClonedChunkSection[] {new ClonedChunkSection(null)});
            ChunkRenderContext solid = new ChunkRenderContext(new ClonedChunkSection[] {new ClonedChunkSection(blocks)});
            WorldSlice slice = new WorldSlice();
            slice.copyData(air);
            slice.copyData(air);
            assertTrue(slice.getBlockState(0, 0, 0).isAir());
            slice.copyData(solid);
            assertSame(stone, slice.getBlockState(0, 0, 0).getBlock());
            slice.copyData(air);
            assertTrue(slice.getBlockState(0, 0, 0).isAir(), "the slot held blocks: the air section is unpacked again");
            CoOConfig.embeddiumKeepAirSections = false;
            slice.copyData(solid);
            slice.copyData(air);
            assertTrue(slice.getBlockState(0, 0, 0).isAir());
            CoOConfig.embeddiumKeepAirSections = true;
        }
    }
}
