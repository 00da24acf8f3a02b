// Stand-in for Xaero's World Map's MapWriter: only the members this mod calls.
package xaero.map;

import xaero.map.region.LayeredRegionManager;
import xaero.map.region.MapTileChunk;

/** Writes loaded chunks into the map. */
public class MapWriter {
    private final LayeredRegionManager regions = new LayeredRegionManager();
    private MapProcessor mapProcessor;

    public void onRender() {
    }

    public boolean writeChunk(int x, int z, int caveStart, int layer, int tileChunkX, int tileChunkZ, MapTileChunk tileChunk) {
        if (!tileChunk.wasChanged()) return false;
        regions.applyToEachLoadedLayer((index, mapLayer) -> { });
        return true;
    }

    public int getWriteDistance() {
        return 32;
    }
}
