// Stand-in for Xaero's World Map's LayeredRegionManager: only the members this mod calls.
package xaero.map.region;

import java.util.function.BiConsumer;

/** The map's regions by layer. */
public class LayeredRegionManager {
    public void applyToEachLoadedLayer(BiConsumer<Integer, MapLayer> callback) {
    }
}
