// Stand-in for Ritchie's Projectile Library's ChunkManager: only the members this mod calls.
package rbasamoyai.ritchiesprojectilelib.chunkloading;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayFIFOQueue;

import net.minecraft.server.level.ServerLevel;

/** Chunks force-loaded for projectiles. */
public class ChunkManager {
    private final LongArrayFIFOQueue queue = new LongArrayFIFOQueue();
    private final Long2IntOpenHashMap loaded = new Long2IntOpenHashMap();

    public void tick(ServerLevel level) {
        while (!queue.isEmpty()) {
            loaded.addTo(queue.dequeueLong(), 1);
        }
    }
}
