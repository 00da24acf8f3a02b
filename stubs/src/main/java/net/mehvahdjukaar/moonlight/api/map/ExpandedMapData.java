// Stand-in for Moonlight's ExpandedMapData: only the members this mod calls.
package net.mehvahdjukaar.moonlight.api.map;

import java.util.Map;

/** What Moonlight's mixin adds to map data: its custom markers. */
public interface ExpandedMapData {
    Map<String, ?> ml$getCustomMarkers();
}
