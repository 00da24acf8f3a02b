// Stand-in for Sound Physics Remastered's ClonedLevelChunk: only the members this mod calls.
package com.sonicether.soundphysics.world;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.material.FluidState;

/** A copy of a chunk for the sound thread. */
public class ClonedLevelChunk extends ChunkAccess {
    public ClonedLevelChunk(LevelChunkSection[] sections, int minBuildHeight) {
        super(sections, minBuildHeight);
    }

    /** The block from the section holding the position; air outside the copied sections. */
    public BlockState getBlockState(BlockPos pos) {
        int index = getSectionIndex(pos.getY());
        LevelChunkSection section = index >= 0 && index < getSections().length ? getSections()[index] : null;
        return section == null ? Blocks.AIR.defaultBlockState() : section.getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
    }

    /** The fluid of the block at the position. */
    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    @Override
    public net.minecraft.world.level.ChunkPos getPos() {
        return null;
    }
}
