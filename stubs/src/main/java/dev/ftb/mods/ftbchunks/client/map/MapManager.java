// Stand-in for FTB Chunks' MapManager: only the members this mod calls.
package dev.ftb.mods.ftbchunks.client.map;

/** The client map's dimensions, guarded by one lock. */
public class MapManager {
    public final Object lock = new Object();
}
