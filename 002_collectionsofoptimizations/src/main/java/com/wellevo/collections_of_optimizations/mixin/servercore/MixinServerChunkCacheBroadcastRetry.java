/*
 * Adds a per-cache retry list for chunk holders with unsent block changes. ChunkHolder hooks add
 * holders through coo$retryBroadcast. At the start of each tickChunks, the off-thread queue is
 * merged into the set. Each holder that still has changed sections and a loaded full chunk is then
 * handed back to servercore to be broadcast; the rest are dropped.
 */
package com.wellevo.collections_of_optimizations.mixin.servercore;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.BroadcastRetryQueue;

import it.unimi.dsi.fastutil.objects.ObjectIterator;
import it.unimi.dsi.fastutil.objects.ReferenceOpenHashSet;

import java.util.concurrent.ConcurrentLinkedQueue;

import me.wesley1808.servercore.common.interfaces.chunk.IServerChunkCache;

import net.minecraft.server.level.ChunkHolder;
import net.minecraft.server.level.ServerChunkCache;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ServerChunkCache.class, remap = false)
public abstract class MixinServerChunkCacheBroadcastRetry implements BroadcastRetryQueue {

    @Unique
    private final ReferenceOpenHashSet<ChunkHolder> coo$unsent = new ReferenceOpenHashSet<>();

    @Unique
    private final ConcurrentLinkedQueue<ChunkHolder> coo$unsentOffThread = new ConcurrentLinkedQueue<>();

    @Override
    public void coo$retryBroadcast(ChunkHolder holder, boolean serverThread) {
        if (serverThread) {
            this.coo$unsent.add(holder);
        } else {
            this.coo$unsentOffThread.add(holder);
        }
    }

    @Inject(method = "tickChunks()V", at = @At("HEAD"), require = 0)
    private void coo$requeueUnsent(CallbackInfo ci) {
        ChunkHolder offThread;
        // Draining first ensures off-thread reports also get cleared when the flag is off.
        while ((offThread = this.coo$unsentOffThread.poll()) != null) {
            this.coo$unsent.add(offThread);
        }

        if (this.coo$unsent.isEmpty()) {
            return;
        }

        if (!CoOConfig.servercoreBroadcastRetry) {
            // While the flag is off, pending holders are thrown away rather than kept for later.
            this.coo$unsent.clear();
            return;
        }

        IServerChunkCache serverChunkCache = (IServerChunkCache) this;

        for (ObjectIterator<ChunkHolder> it = this.coo$unsent.iterator(); it.hasNext(); ) {
            ChunkHolder holder = it.next();

            // getNow with UNLOADED_LEVEL_CHUNK as the default counts a full chunk that is not yet
            // complete as not successful, so its holder is dropped.
            boolean stillPending = ((ChunkHolderChangedAccessor) holder).coo$hasChangedSections()
                    && holder.getFullChunkFuture()
                    .getNow(ChunkHolder.UNLOADED_LEVEL_CHUNK)
                    .isSuccess();

            if (stillPending) {
                // The holder stays in the set and is checked again next tick, until its changed
                // sections are cleared or its chunk is no longer loaded.
                serverChunkCache.servercore$requiresBroadcast(holder);
            } else {
                it.remove();
            }
        }
    }
}
