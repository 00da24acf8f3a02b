package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.portingdeadmods.cable_facades.data.CableFacadeSavedData;
import com.portingdeadmods.cable_facades.data.FacadeData;
import com.portingdeadmods.cable_facades.utils.FacadeUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Server facade lookups go through the per-chunk memo, which a new chunk map invalidates. */
class CableFacadesTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "cable_facades");
        new Game().start();
    }

    @Test
    void serverLookupsFollowNewChunkMaps() {
        Scenes.serverLookupsFollowNewChunkMaps();
    }

    static final class Scenes {
        /** A server level as Cable Facades reads it: a block getter. */
        static final class Level extends ServerLevel implements BlockGetter {
        }

        static void serverLookupsFollowNewChunkMaps() {
            Level level = new Level();
            CableFacadeSavedData saved = CableFacadeSavedData.get(level);
            FacadeData facade = new FacadeData();
            BlockPos pos = new BlockPos(-1, 64, 17);
            saved.getOrCreateFacadeMapForChunk(new ChunkPos(-1, 1)).getChunkMap().put(pos, facade);
            assertSame(facade, FacadeUtils.getFacadeData(level, pos));
            assertNull(FacadeUtils.getFacadeData(level, new BlockPos(0, 64, 17)));
            // The empty chunk (0, 1) is remembered as having no map, until a chunk map is made.
            BlockPos next = new BlockPos(3, 64, 20);
            FacadeData later = new FacadeData();
            saved.getOrCreateFacadeMapForChunk(new ChunkPos(0, 1)).getChunkMap().put(next, later);
            assertSame(later, FacadeUtils.getFacadeData(level, next));
        }
    }
}
