/*
 * After ChunkHolder.blockChanged finishes, records the holder with its level's ServerChunkCache if
 * the change left unsent sections. The record goes through BroadcastRetryQueue, telling the cache
 * whether the call came from the server thread.
 */
package com.wellevo.collections_of_optimizations.mixin.servercore;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.BroadcastRetryQueue;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelHeightAccessor;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ChunkHolder.class, remap = false)
public abstract class MixinChunkHolderBroadcastRetry {

    @Shadow @Final private LevelHeightAccessor levelHeightAccessor;
    @Shadow private boolean hasChangedSections;

    @Inject(method = "blockChanged", at = @At("TAIL"), require = 0)
    private void coo$rememberUnsent(BlockPos pos, CallbackInfo ci) {
        // With the flag off, or when blockChanged left hasChangedSections false, nothing is
        // recorded.
        if (!CoOConfig.servercoreBroadcastRetry || !this.hasChangedSections) {
            return;
        }
        // Holders whose height accessor is not a ServerLevel are skipped, since the queue lives on
        // that level's chunk source.
        if (this.levelHeightAccessor instanceof ServerLevel level) {
            ((BroadcastRetryQueue) level.getChunkSource())
                    .coo$retryBroadcast((ChunkHolder) (Object) this, level.getServer().isSameThread());
        }
    }
}
