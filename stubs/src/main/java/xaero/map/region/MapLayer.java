// Stand-in for Xaero's World Map's MapLayer: only the members this mod calls.
package xaero.map.region;

/** One cave layer of the map. */
public class MapLayer {
}
