// Stand-in for FTB Chunks' MapRegion: only the members this mod calls.
package dev.ftb.mods.ftbchunks.client.map;

import java.io.IOException;

/** A 512x512 region of the client map, its data read from disk on first use. */
public class MapRegion {
    public final MapDimension dimension;
    public final int x;
    public final int z;
    private MapRegionData data;

    public MapRegion(MapDimension dimension, int x, int z) {
        this.dimension = dimension;
        this.x = x;
        this.z = z;
    }

    public MapRegionData getDataBlocking() {
        synchronized (dimension.getManager().lock) {
            if (data == null) {
                data = new MapRegionData(this);
                try {
                    data.read();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
            return data;
        }
    }
}
