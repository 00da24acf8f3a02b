/*
 * Checks two Undergarden behaviours against their config switches: a rotspawn's search for the
 * nearest hoglin repellent, and a scintling leaving goo as it steps. The class setup launches a
 * dedicated-server game with the undergarden namespace before any test, and each test hands off to
 * a scene in the nested Scenes class. Each scene first runs with its switch on. It then turns the
 * switch off inside try/finally and expects the same outcome, so the switch is back to true for
 * whatever runs next.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import quek.undergarden.entity.animal.Scintling;
import quek.undergarden.entity.monster.rotspawn.RotspawnMonster;
import quek.undergarden.registry.UGBlocks;

/** A rotspawn finds a repellent only where a section may hold one; a scintling leaves goo only where there is room. */
class UndergardenTest {
    @BeforeAll
    static void start() throws Exception {
        // Runs once, before any test; the scenes build game objects, so the launch and start must
        // come first.
        Game.launch(Dist.DEDICATED_SERVER, null, "undergarden");
        new Game().start();
    }

    @Test
    void rotspawnFindsRepellentsWhereASectionMayHoldOne() {
        Scenes.rotspawn();
    }

    @Test
    void scintlingLeavesGooWhereThereIsRoom() {
        Scenes.scintling();
    }

    static final class Scenes {
        /**
         * A plain untagged block, shared by both scenes so that assertSame can compare against
         * this exact state instance.
         */
        static final BlockState STONE = new Block().defaultBlockState();

        /** Sets the block in the level and in its loaded chunk's section. */
        static void place(ServerLevel level, BlockPos pos, BlockState state) {
            level.setBlock(pos, state, 3);
            // Chunk coordinates are block coordinates shifted right by 4, one chunk per 16 blocks:
            // x 163 gives chunk 10 and x 3 gives chunk 0.
            LevelChunk chunk = level.getChunkSource().getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
            // The section is written as well as the level, so a check that reads section contents
            // sees the same block as the level lookup.
            chunk.getSections()[chunk.getSectionIndex(pos.getY())].setBlockState(pos.getX(), pos.getY(), pos.getZ(), state);
        }

        static RotspawnMonster rotspawn(ServerLevel level, int x) {
            RotspawnMonster rotspawn = new RotspawnMonster(level);
            rotspawn.setPos(x, 64, 0);
            // One AI step runs the repellent search, and getNearestRepellent reads what it found.
            rotspawn.aiStep();
            return rotspawn;
        }

        static void rotspawn() {
            ServerLevel level = new ServerLevel();
            // Loads chunks -1..11 on x and -1..0 on z, which covers blocks -16..191 and -16..15,
            // so both rotspawns, at x 0 and x 160, stand in loaded chunks.
            for (int x = -1; x <= 11; x++)
                for (int z = -1; z <= 0; z++) level.getChunkSource().onChunkLoaded(new LevelChunk(level, new ChunkPos(x, z)));
            Block repellent = new Block();
            repellent.builtInRegistryHolder().bindTags(List.of(BlockTags.HOGLIN_REPELLENTS));
            place(level, new BlockPos(3, 64, 2), repellent.defaultBlockState());
            // Stone near the second rotspawn gives its area a block that is not a repellent, so
            // the search there must report nothing.
            place(level, new BlockPos(163, 64, 2), STONE);
            assertEquals(new BlockPos(3, 64, 2), rotspawn(level, 0).getNearestRepellent(), "its section may hold one: searched");
            // The rotspawn at x 160 is 157 blocks from the repellent at x 3 and finds none.
            assertNull(rotspawn(level, 160).getNearestRepellent(), "no section around holds one");
            CoOConfig.undergardenRepelPaletteCheck = false;
            try {
                assertEquals(new BlockPos(3, 64, 2), rotspawn(level, 0).getNearestRepellent(), "switched off: searched");
                assertNull(rotspawn(level, 160).getNearestRepellent());
            } finally {
                CoOConfig.undergardenRepelPaletteCheck = true;
            }
        }

        static void scintling() {
            ServerLevel level = new ServerLevel();
            Scintling scintling = new Scintling(level);
            scintling.setPos(1.0, 1.0, 1.0);
            // The four block cells at y 1 around the scintling's position (1, 1, 1), where goo
            // could be left.
            List<BlockPos> spots = List.of(new BlockPos(0, 1, 0), new BlockPos(1, 1, 0), new BlockPos(0, 1, 1), new BlockPos(1, 1, 1));
            // Filling every cell with stone leaves the scintling no room.
            for (BlockPos spot : spots) level.setBlock(spot, STONE, 3);
            scintling.aiStep();
            for (BlockPos spot : spots) assertSame(STONE, level.getBlockState(spot), "no room: no goo");
            BlockState goo = UGBlocks.GOO.get().defaultBlockState();
            // Frees only the third cell, (0, 1, 1).
            level.setBlock(spots.get(2), Blocks.AIR.defaultBlockState(), 3);
            scintling.aiStep();
            // Goo lands on the single free cell, while the still-filled fourth cell keeps its
            // stone.
            assertSame(goo, level.getBlockState(spots.get(2)), "goo on the free spot");
            assertSame(STONE, level.getBlockState(spots.get(3)));
            CoOConfig.undergardenScintlingGooCheck = false;
            try {
                // Frees the last cell with the switch off; goo is expected there all the same.
                level.setBlock(spots.get(3), Blocks.AIR.defaultBlockState(), 3);
                scintling.aiStep();
                assertSame(goo, level.getBlockState(spots.get(3)), "switched off: goo on the free spot");
            } finally {
                CoOConfig.undergardenScintlingGooCheck = true;
            }
        }
    }
}
