/*
 * Memoises shouldTickBlocksAt inside tickBlockEntities by remembering the chunk key of the last
 * queried position together with its answer. The memo is cleared at the head of every
 * tickBlockEntities call, so an answer never carries across ticks. Within one pass, consecutive
 * block entities in the same chunk reuse the stored result, and a change of chunk recomputes and
 * replaces it.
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

/** Reuses the last computed {@code shouldTickBlocksAt} result while consecutive block entities share a chunk. */
@Mixin(value = Level.class, remap = false)
public abstract class MixinLevelBlockTickChunkMemo {

    /**
     * Long.MIN_VALUE marks the memo as empty.
     */
    @Unique
    private long coo$tickChunk = Long.MIN_VALUE;

    @Unique
    private boolean coo$tickChunkResult;

    @Inject(method = "tickBlockEntities", at = @At("HEAD"))
    private void coo$resetTickChunkMemo(CallbackInfo ci) {
        this.coo$tickChunk = Long.MIN_VALUE;
    }

    @WrapOperation(method = "tickBlockEntities",
                   at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/Level;shouldTickBlocksAt(Lnet/minecraft/core/BlockPos;)Z"))
    private boolean coo$memoTickChunk(Level self, BlockPos pos, Operation<Boolean> original) {
        // A null position, or a disabled flag, goes straight to the original call and leaves the
        // memo untouched.
        if (!CoOConfig.vanillaMemoBlockTickChunk || pos == null)
            return original.call(self, pos);

        // The key is the chunk containing pos. For example, block (-1, 64, 17) gives chunk (-1,
        // 1), because >> 4 floors negative values.
        long key = ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4);
        if (key == this.coo$tickChunk)
            return this.coo$tickChunkResult;

        boolean result = original.call(self, pos);
        this.coo$tickChunk = key;
        this.coo$tickChunkResult = result;
        return result;
    }
}
