// Stand-in for Xaero's World Map's MapLayer: only the members this mod calls.
package xaero.map.region;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.level.ChunkPos;

/** One cave layer of the map: its tile chunks, and its regions due for a refresh. */
public class MapLayer {
    private final Map<Long, MapTileChunk> tileChunks = new HashMap<>();
    private final Set<Long> outdatedRegions = new HashSet<>();

    public MapTileChunk getTileChunk(int x, int z) {
        return tileChunks.computeIfAbsent(ChunkPos.asLong(x, z), key -> new MapTileChunk());
    }

    public void markRegionOutdated(int x, int z) {
        outdatedRegions.add(ChunkPos.asLong(x, z));
    }

    public boolean isRegionOutdated(int x, int z) {
        return outdatedRegions.contains(ChunkPos.asLong(x, z));
    }

    /** Reloads the region, which is then up to date. */
    public void refreshRegion(int x, int z) {
        outdatedRegions.remove(ChunkPos.asLong(x, z));
    }
}
