// Stand-in for Xaero's World Map's LayeredRegionManager: only the members this mod calls.
package xaero.map.region;

import java.util.Map;
import java.util.TreeMap;
import java.util.function.BiConsumer;

/** The map's regions by layer. */
public class LayeredRegionManager {
    private final Map<Integer, MapLayer> layers = new TreeMap<>();

    /** The layer, loaded on first use. */
    public MapLayer getLayer(int layer) {
        return layers.computeIfAbsent(layer, key -> new MapLayer());
    }

    public void applyToEachLoadedLayer(BiConsumer<Integer, MapLayer> callback) {
        layers.forEach(callback);
    }
}
