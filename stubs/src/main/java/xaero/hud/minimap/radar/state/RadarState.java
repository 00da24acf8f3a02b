// Stand-in for Xaero's Minimap's RadarState: only the members this mod calls.
package xaero.hud.minimap.radar.state;

import java.util.List;

/** The radar's entity lists. */
public class RadarState {
    private final List<RadarList> radarLists = List.of(new RadarList());

    public Iterable<RadarList> getRadarLists() {
        return radarLists;
    }
}
