// Stand-in for FTB Chunks' MapRegionData: only the members this mod calls.
package dev.ftb.mods.ftbchunks.client.map;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** The pixels of one map region, read from the region's file in its dimension's folder. */
public class MapRegionData {
    private final MapRegion region;
    public byte[] pixels = new byte[0];

    public MapRegionData(MapRegion region) {
        this.region = region;
    }

    public void read() throws IOException {
        Path file = region.dimension.directory.resolve(region.x + "," + region.z + ",data.bin");
        if (Files.exists(file)) pixels = Files.readAllBytes(file);
    }
}
