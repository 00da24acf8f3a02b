// Stand-in for Sodium's ColorARGB: only the members this mod calls.
package net.caffeinemc.mods.sodium.api.util;

/** Packed ARGB colours. */
public final class ColorARGB {
    private ColorARGB() {}

    public static int toABGR(int color) {
        return (color & 0xFF00FF00) | ((color >> 16) & 0xFF) | ((color & 0xFF) << 16);
    }
}
