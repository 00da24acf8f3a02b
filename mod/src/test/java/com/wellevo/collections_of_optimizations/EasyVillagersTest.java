/*
 * Ticks an Easy Villagers iron farm in a loaded chunk and records, after each tick, whether the
 * chunk was marked unsaved. This is done under two settings of the dirty-mark interval.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.maxhenkel.easyvillagers.blocks.tileentity.IronFarmTileentity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.chunk.LevelChunk;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The iron farm's tick marks its chunk for saving on every third tick only, and on each tick once switched to 1. */
class EasyVillagersTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "easy_villagers");
        new Game().start();
    }

    @Test
    void theFarmMarksItsChunkEveryThirdTick() {
        Scenes.theFarmMarksItsChunkEveryThirdTick();
    }

    static final class Scenes {
        /** Whether each of the ticks left the chunk to be saved; the chunk is saved after each. */
        static List<Boolean> tickAndSave(IronFarmTileentity farm, LevelChunk chunk, int ticks) {
            List<Boolean> unsaved = new ArrayList<>();
            for (int i = 0; i < ticks; i++) {
                // Clearing the mark after each tick keeps one tick's mark from showing up in the
                // next reading.
                farm.tick();
                unsaved.add(chunk.isUnsaved());
                chunk.setUnsaved(false);
            }
            return unsaved;
        }

        static void theFarmMarksItsChunkEveryThirdTick() {
            ServerLevel level = new ServerLevel();
            LevelChunk chunk = new LevelChunk(level, new ChunkPos(0, 0));
            level.getChunkSource().onChunkLoaded(chunk);
            // Placed at (3, 64, 5), inside the loaded chunk (0, 0).
            IronFarmTileentity farm = new IronFarmTileentity(new BlockPos(3, 64, 5), new Block().defaultBlockState());
            farm.setLevel(level);
            // With the interval at 3, the first and fourth of five ticks mark the chunk, so marks
            // fall on every third tick counted from the first.
            assertEquals(List.of(true, false, false, true, false), tickAndSave(farm, chunk, 5));
            CoOConfig.easyvillagersDirtyMarkInterval = 1;
            // With an interval of 1 each tick marks, so the setting is read per tick rather than
            // fixed when the farm was made.
            assertEquals(List.of(true, true), tickAndSave(farm, chunk, 2));
            // Put back to 3, the value the first check ran with, for later tests.
            CoOConfig.easyvillagersDirtyMarkInterval = 3;
        }
    }
}
