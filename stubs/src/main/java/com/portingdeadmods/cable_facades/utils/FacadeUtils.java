// Stand-in for Cable Facades' FacadeUtils: only the members this mod calls.
package com.portingdeadmods.cable_facades.utils;

import com.portingdeadmods.cable_facades.data.CableFacadeSavedData;
import com.portingdeadmods.cable_facades.data.FacadeData;
import com.portingdeadmods.cable_facades.data.helper.ChunkFacadeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;

/** Finds the facade on a block. */
public class FacadeUtils {
    public static FacadeData getFacadeData(BlockGetter blockGetter, BlockPos blockPos) {
        if (!(blockGetter instanceof ServerLevel level)) return null;
        ChunkFacadeMap map = CableFacadeSavedData.get(level).getLevelFacadeMap().getChunkFacadeMaps()
                .get(new ChunkPos(blockPos.getX() >> 4, blockPos.getZ() >> 4));
        return map == null ? null : map.getChunkMap().get(blockPos);
    }
}
