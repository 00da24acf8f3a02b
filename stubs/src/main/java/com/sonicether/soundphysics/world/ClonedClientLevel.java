// Stand-in for Sound Physics Remastered's ClonedClientLevel: only the members this mod calls.
package com.sonicether.soundphysics.world;

import java.util.HashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/** A copy of the client level for the sound thread. */
public class ClonedClientLevel implements LevelHeightAccessor {
    private final HashMap<ChunkPos, ClonedLevelChunk> clonedLevelChunks = new HashMap<>();

    @Override
    public int getMinBuildHeight() {
        return -64;
    }

    @Override
    public int getHeight() {
        return 384;
    }

    public BlockState getBlockState(BlockPos pos) {
        ClonedLevelChunk chunk = clonedLevelChunks.get(new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4));
        return chunk == null ? null : chunk.getBlockState(pos);
    }

    public FluidState getFluidState(BlockPos pos) {
        ClonedLevelChunk chunk = clonedLevelChunks.get(new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4));
        return chunk == null ? null : chunk.getFluidState(pos);
    }
}
