// Stand-in for FTB Chunks' MapRegionData: only the members this mod calls.
package dev.ftb.mods.ftbchunks.client.map;

import java.io.IOException;

/** The pixels of one map region. */
public class MapRegionData {
    public final MapRegion region;

    public MapRegionData(MapRegion region) {
        this.region = region;
    }

    public void read() throws IOException {
    }
}
