// Stand-in for Cable Facades' LevelFacadeMap: only the members this mod calls.
package com.portingdeadmods.cable_facades.data.helper;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;

/** The facades of one level, by chunk. */
public class LevelFacadeMap {
    private final Map<ChunkPos, ChunkFacadeMap> chunkFacadeMaps = new HashMap<>();

    public Map<ChunkPos, ChunkFacadeMap> getChunkFacadeMaps() {
        return chunkFacadeMaps;
    }
}
