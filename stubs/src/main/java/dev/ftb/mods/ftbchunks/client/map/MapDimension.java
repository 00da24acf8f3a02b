// Stand-in for FTB Chunks' MapDimension: only the members this mod calls.
package dev.ftb.mods.ftbchunks.client.map;

import java.nio.file.Path;

/** One dimension of the client map, its regions kept in a folder. */
public class MapDimension {
    private final MapManager manager;
    public final Path directory;

    public MapDimension(MapManager manager, Path directory) {
        this.manager = manager;
        this.directory = directory;
    }

    public MapManager getManager() {
        return manager;
    }
}
