// Stand-in for Xaero's Minimap's RadarList: only the members this mod calls.
package xaero.hud.minimap.radar.state;

/** Entities of one radar category. */
public class RadarList {
    public void clearEntities() {
    }
}
