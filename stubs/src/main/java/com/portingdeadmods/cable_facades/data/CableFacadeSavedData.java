// Stand-in for Cable Facades' CableFacadeSavedData: only the members this mod calls.
package com.portingdeadmods.cable_facades.data;

import com.portingdeadmods.cable_facades.data.helper.ChunkFacadeMap;
import com.portingdeadmods.cable_facades.data.helper.LevelFacadeMap;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

/** A level's saved facades. */
public class CableFacadeSavedData {
    private static final Map<ServerLevel, CableFacadeSavedData> BY_LEVEL = new WeakHashMap<>();

    private final LevelFacadeMap levelFacadeMap = new LevelFacadeMap();

    /**
     * Held in a weak map here, not in the level's saved data as Cable Facades does.
     */
    public static CableFacadeSavedData get(ServerLevel level) {
        return BY_LEVEL.computeIfAbsent(level, key -> new CableFacadeSavedData());
    }

    public LevelFacadeMap getLevelFacadeMap() {
        return levelFacadeMap;
    }

    public ChunkFacadeMap getOrCreateFacadeMapForChunk(ChunkPos pos) {
        return levelFacadeMap.getChunkFacadeMaps().computeIfAbsent(pos, key -> new ChunkFacadeMap());
    }
}
