// Stand-in for Xaero's World Map's MapTileChunk: only the members this mod calls.
package xaero.map.region;

/** A 4x4-chunk tile of the map. */
public class MapTileChunk {
    private boolean changed;

    public boolean wasChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
