// Stand-in for Sound Physics Remastered's ClonedClientLevel: only the members this mod calls.
package com.sonicether.soundphysics.world;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

/** A copy of the client level's chunks around the listener, for the sound thread. */
public class ClonedClientLevel implements LevelHeightAccessor {
    private final HashMap<ChunkPos, ClonedLevelChunk> clonedLevelChunks = new HashMap<>();

    public ClonedClientLevel(Map<ChunkPos, ClonedLevelChunk> chunks) {
        clonedLevelChunks.putAll(chunks);
    }

    @Override
    public int getMinBuildHeight() {
        return -64;
    }

    @Override
    public int getHeight() {
        return 384;
    }

    /** The block from its copied chunk; void air outside the build height or the copied chunks. */
    public BlockState getBlockState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Blocks.VOID_AIR.defaultBlockState();
        ClonedLevelChunk chunk = clonedLevelChunks.get(new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4));
        return chunk == null ? Blocks.VOID_AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    /** The fluid from its copied chunk; none outside the build height or the copied chunks. */
    public FluidState getFluidState(BlockPos pos) {
        if (isOutsideBuildHeight(pos)) return Fluids.EMPTY.defaultFluidState();
        ClonedLevelChunk chunk = clonedLevelChunks.get(new ChunkPos(pos.getX() >> 4, pos.getZ() >> 4));
        return chunk == null ? Fluids.EMPTY.defaultFluidState() : chunk.getFluidState(pos);
    }
}
