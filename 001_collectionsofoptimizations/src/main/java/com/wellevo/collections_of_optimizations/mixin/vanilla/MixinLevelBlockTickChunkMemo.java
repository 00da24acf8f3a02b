/*
 * Caches the last chunk's shouldTickBlocksAt answer within one tickBlockEntities pass, so
 * consecutive block entities in the same chunk cost one call. The pair of fields is reset at the
 * start of each pass, so no verdict carries from one tick into the next.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Memoise {@link Level#shouldTickBlocksAt}, the per-block-entity chunk test of tickBlockEntities. */
@Mixin(Level.class)
public abstract class MixinLevelBlockTickChunkMemo {

    /** Sentinel: no cached chunk (real keys are never {@link Long#MIN_VALUE}). */
    @Unique private long coo$tickChunk = Long.MIN_VALUE;
    /**
     * Meaningful only while coo$tickChunk holds a real key.
     */
    @Unique private boolean coo$tickChunkResult;

    @Inject(method = "tickBlockEntities", at = @At("HEAD"))
    private void coo$resetTickChunkMemo(CallbackInfo ci) {
        coo$tickChunk = Long.MIN_VALUE;
    }

    @WrapOperation(method = "tickBlockEntities", at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/level/Level;shouldTickBlocksAt(Lnet/minecraft/core/BlockPos;)Z"
    ))
    private boolean coo$memoTickChunk(Level level, BlockPos pos, Operation<Boolean> original) {
        // With the flag off or a null position, call through and leave the memo as it is.
        if (!CoOConfig.vanillaMemoBlockTickChunk || pos == null) {
            return original.call(level, pos);
        }
        // Block x and z shifted right by 4 give chunk coordinates, e.g. block x 37, z -5 gives
        // chunk 2, -1.
        long key = ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        if (key == coo$tickChunk) {
            return coo$tickChunkResult;
        }
        boolean result = original.call(level, pos);
        coo$tickChunk = key;
        coo$tickChunkResult = result;
        return result;
    }
}
