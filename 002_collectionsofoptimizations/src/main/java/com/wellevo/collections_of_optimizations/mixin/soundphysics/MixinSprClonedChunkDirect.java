/*
 * Overwrites the two state reads of the SoundPhysics cloned chunk so they index the section array
 * directly. Both reads share coo$section, which turns a world Y into a section slot through
 * getSectionIndex and bounds-checks it. Local x, y and z inside the section are each masked with &
 * 15. Example: position (37, -3, -20) reads local (5, 13, 12).
 */
package com.wellevo.collections_of_optimizations.mixin.soundphysics;

import com.sonicether.soundphysics.world.ClonedLevelChunk;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

/**
 * SoundPhysics Remastered ({@code com.sonicether.soundphysics.world.ClonedLevelChunk}): replaces
 * {@code getBlockState}/{@code getFluidState} with direct reads from the chunk's stored sections. The section index
 * comes from {@code getSectionIndex}; block coordinates inside the section are the low four bits of the position.
 * A missing, out-of-range or all-air section reads as air / empty fluid.
 */
@Mixin(value = ClonedLevelChunk.class, remap = false)
public abstract class MixinSprClonedChunkDirect {

    @Overwrite
    public BlockState getBlockState(@Nonnull BlockPos pos) {
        LevelChunkSection section = coo$section(pos.getY());
        // An all-air section returns air without reading its block storage.
        return section == null || section.hasOnlyAir() ? Blocks.AIR.defaultBlockState()
                : section.getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
    }

    @Overwrite
    public FluidState getFluidState(@Nonnull BlockPos pos) {
        LevelChunkSection section = coo$section(pos.getY());
        return section == null || section.hasOnlyAir() ? Fluids.EMPTY.defaultFluidState()
                : section.getFluidState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
    }

    private LevelChunkSection coo$section(int y) {
        // The double cast is needed because the mixin class is unrelated to ChunkAccess; at
        // runtime this is the ClonedLevelChunk instance.
        ChunkAccess self = (ChunkAccess) (Object) this;
        int idx = self.getSectionIndex(y);
        LevelChunkSection[] sections = self.getSections();
        // A Y below or above the chunk's sections gives an index outside the array; that yields
        // null, which both callers read as air or empty fluid.
        return idx >= 0 && idx < sections.length ? sections[idx] : null;
    }
}
