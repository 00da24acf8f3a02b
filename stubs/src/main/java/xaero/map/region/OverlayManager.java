// Stand-in for Xaero's World Map's OverlayManager: only the members this mod calls.
package xaero.map.region;

/** The map's overlays. */
public class OverlayManager {
}
