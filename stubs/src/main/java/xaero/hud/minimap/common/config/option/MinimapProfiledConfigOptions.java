// Stand-in for Xaero's Minimap's MinimapProfiledConfigOptions: only the members this mod calls.
package xaero.hud.minimap.common.config.option;

import xaero.lib.common.config.option.ConfigOption;

/** The minimap's options. */
public final class MinimapProfiledConfigOptions {
    public static final ConfigOption<Boolean> DISPLAY_MINIMAP = new ConfigOption<>(true);

    private MinimapProfiledConfigOptions() {}
}
