/*
 * A one-method contract that takes the ServerLevel whose queued door resyncs are to be flushed.
 */
package com.wellevo.collections_of_optimizations.core;

import net.minecraft.server.level.ServerLevel;

/** Flushes the door resyncs queued for a level. */
public interface DoorResyncQueue {
    void coo$flushDoorResync(ServerLevel level);
}
