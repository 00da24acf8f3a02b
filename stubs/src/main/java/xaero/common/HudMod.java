// Stand-in for Xaero's Minimap's HudMod: only the members this mod calls.
package xaero.common;

import xaero.hud.HudConfigs;

/** The minimap mod. */
public class HudMod {
    public static HudMod INSTANCE = new HudMod();

    private final HudConfigs hudConfigs = new HudConfigs();

    public HudConfigs getHudConfigs() {
        return hudConfigs;
    }
}
