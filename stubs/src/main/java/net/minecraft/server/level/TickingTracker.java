// Stand-in for Minecraft's TickingTracker: only the members this mod calls.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.Long2ByteMap;
import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;

/** Tracks the ticking level of each chunk; 33 and above means not ticking. */
public class TickingTracker {
    protected final Long2ByteMap chunks = new Long2ByteOpenHashMap();

    public TickingTracker() {
        chunks.defaultReturnValue((byte) 33);
    }

    public int getLevel(long chunkPos) {
        return chunks.get(chunkPos);
    }

    public void setLevel(long chunkPos, int level) {
        if (level > 32) chunks.remove(chunkPos);
        else chunks.put(chunkPos, (byte) level);
    }
}
