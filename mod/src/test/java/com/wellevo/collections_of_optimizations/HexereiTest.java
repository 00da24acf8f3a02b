package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.wellevo.collections_of_optimizations.core.HexereiOwlTickCache;

import net.joefoxe.hexerei.data.owl.OwlLoadedChunksSavedData;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

/**
 * An owl-chunk tick leaves its data where the server pre-tick looks for it, by the level's storage,
 * so that an empty one lets the server tick skip the lookup.
 */
class HexereiTest {
    @Test
    void owlTickLeavesItsDataForTheServerTick() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "hexerei");
        Scenes.ticks();
    }

    static final class Scenes {
        static void ticks() {
            ServerLevel overworld = new ServerLevel();
            OwlLoadedChunksSavedData data = new OwlLoadedChunksSavedData();
            data.tick(overworld);
            assertSame(data, HexereiOwlTickCache.find(overworld.getDataStorage()));
            assertNull(HexereiOwlTickCache.find(new ServerLevel().getDataStorage()));
        }
    }
}
