// Stand-in for Does Potato Tick's ConfigConstants: only the members this mod calls.
package me.kall.doespotatotick.config;

/** Does Potato Tick's settings. */
public final class ConfigConstants {
    public static boolean skipRenderingUntickable;

    private ConfigConstants() {}
}
