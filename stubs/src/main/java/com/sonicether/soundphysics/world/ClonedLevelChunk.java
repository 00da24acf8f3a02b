// Stand-in for Sound Physics Remastered's ClonedLevelChunk: only the members this mod calls.
package com.sonicether.soundphysics.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.material.FluidState;

/** A copy of a chunk for the sound thread. */
public class ClonedLevelChunk extends ChunkAccess {
    public ClonedLevelChunk(LevelChunkSection[] sections, int minBuildHeight) {
        super(sections, minBuildHeight);
    }

    public BlockState getBlockState(BlockPos pos) {
        return null;
    }

    public FluidState getFluidState(BlockPos pos) {
        return null;
    }

    @Override
    public net.minecraft.world.level.ChunkPos getPos() {
        return null;
    }
}
