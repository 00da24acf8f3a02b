/*
 * Lets a chunk-holder owner accept a holder whose broadcast should be tried again, together with a
 * flag for whether the broadcast is a full-chunk one.
 */
package com.wellevo.collections_of_optimizations.core;

import net.minecraft.server.level.ChunkHolder;

/** Queues a chunk holder whose broadcast is to be retried. */
public interface BroadcastRetryQueue {
    void coo$retryBroadcast(ChunkHolder holder, boolean fullChunk);
}
