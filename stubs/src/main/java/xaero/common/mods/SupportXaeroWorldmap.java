// Stand-in for Xaero's Minimap's SupportXaeroWorldmap: only the members this mod calls.
package xaero.common.mods;

import java.util.HashMap;

/** The minimap's link to the world map; caches slime-chunk seeds. */
public final class SupportXaeroWorldmap {
    private static final HashMap<Object, Long> seedsUsed = new HashMap<>();

    private SupportXaeroWorldmap() {}
}
