// Stand-in for Chunk Sending's EventHandler: only the members this mod calls.
package com.chunksending.event;

import com.chunksending.chunk.IChunkPacketCache;

import java.util.ArrayList;
import java.util.List;

/** Expires the chunks' cached packets. */
public class EventHandler {
    private static final List<IChunkPacketCache> TO_CLEAR = new ArrayList<>();

    public static void addToClear(IChunkPacketCache cache) {
        TO_CLEAR.add(cache);
    }

    public static void clearExpiredPacketCaches() {
        for (IChunkPacketCache cache : TO_CLEAR) cache.setCachedPacket(null);
        TO_CLEAR.clear();
    }
}
