// Stand-in for Cable Facades' ChunkFacadeMap: only the members this mod calls.
package com.portingdeadmods.cable_facades.data.helper;

import com.portingdeadmods.cable_facades.data.FacadeData;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

/** The facades of one chunk, by block. */
public class ChunkFacadeMap {
    private final Map<BlockPos, FacadeData> chunkMap = new HashMap<>();

    public Map<BlockPos, FacadeData> getChunkMap() {
        return chunkMap;
    }
}
