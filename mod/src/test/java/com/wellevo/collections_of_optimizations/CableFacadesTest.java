/*
 * Checks Cable Facades' block lookup on a server level while answers go through a per-chunk memo.
 * place writes a FacadeData straight into the chunk's map inside CableFacadeSavedData.
 * getFacadeData must then return that same object for the exact block, null for a neighbour in the
 * same chunk, and the matching object in another chunk. The second test misses in a chunk that has
 * no map yet, then places a facade there and expects to find it, so an earlier miss must not
 * outlive the map's creation.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.portingdeadmods.cable_facades.data.CableFacadeSavedData;
import com.portingdeadmods.cable_facades.data.FacadeData;
import com.portingdeadmods.cable_facades.utils.FacadeUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A server level's facades are looked up through a per-chunk memo that a newly made chunk map refreshes. */
class CableFacadesTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "cable_facades");
        new Game().start();
    }

    @Test
    void facadeLookupAnswersForTheBlockAsked() {
        Scenes.facadeLookupAnswersForTheBlockAsked();
    }

    @Test
    void facadeInANewChunkIsFoundAfterAMissThere() {
        Scenes.facadeInANewChunkIsFoundAfterAMissThere();
    }

    static final class Scenes {
        static FacadeData place(ServerLevel level, BlockPos pos) {
            FacadeData facade = new FacadeData();
            // getOrCreateFacadeMapForChunk creates the chunk's map when it is absent, and the put
            // bypasses FacadeUtils entirely.
            CableFacadeSavedData.get(level).getOrCreateFacadeMapForChunk(new ChunkPos(pos)).getChunkMap().put(pos, facade);
            return facade;
        }

        static void facadeLookupAnswersForTheBlockAsked() {
            ServerLevel level = new ServerLevel();
            // (100, 64, 100) lies in chunk (6, 6) and (-3, 70, 5) in chunk (-1, 0), since 100 >> 4
            // = 6, -3 >> 4 = -1 and 5 >> 4 = 0.
            FacadeData cable = place(level, new BlockPos(100, 64, 100));
            FacadeData pipe = place(level, new BlockPos(-3, 70, 5));
            assertSame(cable, FacadeUtils.getFacadeData(level, new BlockPos(100, 64, 100)));
            // (101, 64, 100) is still in chunk (6, 6), so a memo keyed only by chunk would wrongly
            // return the cable here.
            assertNull(FacadeUtils.getFacadeData(level, new BlockPos(101, 64, 100)), "same chunk, no facade there");
            assertSame(pipe, FacadeUtils.getFacadeData(level, new BlockPos(-3, 70, 5)));
            // With the flag off, the lookup must still find the same object without the memo; the
            // flag is switched back on without a finally block.
            CoOConfig.cablefacadesCacheServerFacadeData = false;
            assertSame(cable, FacadeUtils.getFacadeData(level, new BlockPos(100, 64, 100)));
            CoOConfig.cablefacadesCacheServerFacadeData = true;
        }

        static void facadeInANewChunkIsFoundAfterAMissThere() {
            ServerLevel level = new ServerLevel();
            place(level, new BlockPos(100, 64, 100));
            // Block (1, 64, 1) lies in chunk (0, 0), which has no map yet because only chunk (6,
            // 6) was written.
            assertNull(FacadeUtils.getFacadeData(level, new BlockPos(1, 64, 1)));
            // This place call creates the map for chunk (0, 0) after the miss.
            FacadeData placed = place(level, new BlockPos(1, 64, 1));
            assertSame(placed, FacadeUtils.getFacadeData(level, new BlockPos(1, 64, 1)));
        }
    }
}
