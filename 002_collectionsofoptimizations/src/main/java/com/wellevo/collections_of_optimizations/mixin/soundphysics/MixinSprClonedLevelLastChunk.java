/*
 * Overwrites the cloned level's block and fluid reads so they resolve the chunk through
 * coo$chunkAt, which caches the most recent lookup in coo$last. Both reads first reject positions
 * outside build height, then find the chunk from block X and Z shifted right by 4, then hand the
 * position to that chunk. Consecutive reads in the same chunk skip both the ChunkPos allocation
 * and the HashMap lookup.
 */
package com.wellevo.collections_of_optimizations.mixin.soundphysics;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.sonicether.soundphysics.world.ClonedClientLevel;
import com.sonicether.soundphysics.world.ClonedLevelChunk;

import java.util.HashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

/**
 * SoundPhysics Remastered ({@code com.sonicether.soundphysics.world.ClonedClientLevel}): the snapshot's
 * {@code getBlockState}/{@code getFluidState} look the chunk up in a {@code HashMap} keyed by a fresh
 * {@code ChunkPos} on every call. This remembers the last resolved chunk (or its absence) and reuses it while
 * consecutive lookups stay in the same chunk.
 *
 * <p>Toggle: {@code soundphysicsLastChunk}. The key and the chunk (or miss sentinel) are stored together in one
 * array, so a single field read always sees a matching pair.
 */
@Mixin(value = ClonedClientLevel.class, remap = false)
public abstract class MixinSprClonedLevelLastChunk {

    @Shadow @Final private HashMap<ChunkPos, ClonedLevelChunk> clonedLevelChunks;

    /**
     * Stored in place of null so a cached miss can be told apart from no cache at all; it is
     * compared by identity.
     */
    @Unique private static final Object coo$MISSING = new Object();

    /** {@code {chunkKey, chunkOrSentinel}} — one field, one read. */
    @Unique private Object[] coo$last;

    @Unique
    private ClonedLevelChunk coo$chunkAt(BlockPos pos) {
        // An arithmetic shift floors toward negative infinity, so block X -1 maps to chunk -1, not
        // 0.
        int cx = pos.getX() >> 4;
        int cz = pos.getZ() >> 4;
        // With the flag off this is a plain map lookup and coo$last is neither read nor written.
        if (!CoOConfig.soundphysicsLastChunk) return clonedLevelChunks.get(new ChunkPos(cx, cz));
        // asLong packs both chunk coordinates into one long, so a single compare checks X and Z
        // together.
        long key = ChunkPos.asLong(cx, cz);
        Object[] last = coo$last;
        // last[0] was autoboxed from the long key when stored, so it is unboxed here for a value
        // compare rather than an identity compare.
        if (last != null && ((Long) last[0]).longValue() == key) {
            return last[1] == coo$MISSING ? null : (ClonedLevelChunk) last[1];
        }
        ClonedLevelChunk chunk = clonedLevelChunks.get(new ChunkPos(cx, cz));
        // Misses are cached too, so repeated reads in an absent chunk also skip the map until a
        // read lands in another chunk.
        coo$last = new Object[]{ key, chunk == null ? coo$MISSING : chunk };
        return chunk;
    }

    /** @reason Memoised chunk resolve; {@code VOID_AIR} when the chunk is absent. */
    @Overwrite
    public BlockState getBlockState(BlockPos pos) {
        // The height check comes first, so out-of-world positions return VOID_AIR without touching
        // or replacing the cached pair.
        if (((ClonedClientLevel) (Object) this).isOutsideBuildHeight(pos)) return Blocks.VOID_AIR.defaultBlockState();
        ClonedLevelChunk chunk = coo$chunkAt(pos);
        return chunk == null ? Blocks.VOID_AIR.defaultBlockState() : chunk.getBlockState(pos);
    }

    /** @reason Memoised chunk resolve; {@code EMPTY} when the chunk is absent. */
    @Overwrite
    public FluidState getFluidState(BlockPos pos) {
        // Same order as getBlockState: the height check, then the cached chunk, then EMPTY for an
        // absent chunk.
        if (((ClonedClientLevel) (Object) this).isOutsideBuildHeight(pos)) return Fluids.EMPTY.defaultFluidState();
        ClonedLevelChunk chunk = coo$chunkAt(pos);
        return chunk == null ? Fluids.EMPTY.defaultFluidState() : chunk.getFluidState(pos);
    }
}
