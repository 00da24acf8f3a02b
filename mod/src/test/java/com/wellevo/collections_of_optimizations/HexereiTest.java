package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.wellevo.collections_of_optimizations.core.HexereiOwlTickCache;

import java.util.List;
import java.util.UUID;

import net.joefoxe.hexerei.data.owl.OwlLoadedChunksSavedData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.Test;

/**
 * Owl chunk ticks are skipped while no owl keeps a chunk loaded: the level's tick and the server
 * pre-tick lookup, found through the data remembered for the overworld's storage.
 */
class HexereiTest {
    @Test
    void emptyOwlTicksAreSkipped() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "hexerei");
        Scenes.ticks();
    }

    static final class Scenes {
        static void ticks() {
            ServerLevel overworld = new ServerLevel();
            MinecraftServer server = new MinecraftServer(List.of(overworld));
            OwlLoadedChunksSavedData data = new OwlLoadedChunksSavedData();
            OwlLoadedChunksSavedData.serverTickEvent(new ServerTickEvent.Pre(server));
            assertEquals(1, OwlLoadedChunksSavedData.handled);
            data.tick(overworld);
            assertEquals(0, data.ticks);
            assertSame(data, HexereiOwlTickCache.find(overworld.getDataStorage()));
            assertNull(HexereiOwlTickCache.find(new DimensionDataStorage()));
            OwlLoadedChunksSavedData.serverTickEvent(new ServerTickEvent.Pre(server));
            assertEquals(1, OwlLoadedChunksSavedData.handled);
            data.addChunk(null, new ChunkPos(0, 0), UUID.randomUUID());
            data.tick(overworld);
            OwlLoadedChunksSavedData.serverTickEvent(new ServerTickEvent.Pre(server));
            assertEquals(1, data.ticks);
            assertEquals(2, OwlLoadedChunksSavedData.handled);
        }
    }
}
