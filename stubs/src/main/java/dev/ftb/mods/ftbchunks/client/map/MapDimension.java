// Stand-in for FTB Chunks' MapDimension: only the members this mod calls.
package dev.ftb.mods.ftbchunks.client.map;

/** One dimension of the client map. */
public class MapDimension {
    private final MapManager manager;

    public MapDimension(MapManager manager) {
        this.manager = manager;
    }

    public MapManager getManager() {
        return manager;
    }
}
