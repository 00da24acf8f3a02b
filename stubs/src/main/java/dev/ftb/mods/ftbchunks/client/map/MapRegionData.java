// Stand-in for FTB Chunks' MapRegionData: only the members this mod calls.
package dev.ftb.mods.ftbchunks.client.map;

import java.io.IOException;

/** The pixels of one map region. */
public class MapRegionData {
    public MapRegionData(MapRegion region) {
    }

    public void read() throws IOException {
    }
}
