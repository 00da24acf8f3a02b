/*
 * Cancels ChunkManager.tick at its head when the flag is on and both the pending queue and the
 * loaded map are empty. The method therefore runs only while there is queued or loaded state.
 * require = 0 lets loading continue without error if tick is not found.
 */
package com.wellevo.collections_of_optimizations.mixin.rpl;

import com.wellevo.collections_of_optimizations.CoOConfig;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import rbasamoyai.ritchiesprojectilelib.chunkloading.ChunkManager;

@Mixin(value = ChunkManager.class, remap = false)
public abstract class MixinRplChunkManagerIdle {

    @Shadow @Final private LongArrayFIFOQueue queue;

    @Shadow @Final private Long2IntOpenHashMap loaded;

    @Inject(
            method = "tick",
            at = @At("HEAD"),
            cancellable = true,
            require = 0
    )
    private void coo$skipIdleTick(ServerLevel level, CallbackInfo ci) {
        // The test is repeated on every call, so anything added to either collection resumes
        // normal ticking on the next tick.
        if (CoOConfig.rplSkipIdleChunkTick && queue.isEmpty() && loaded.isEmpty()) {
            ci.cancel();
        }
    }
}
