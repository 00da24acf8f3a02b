// Stand-in for Minecraft's Mth: only the members this mod calls.
package net.minecraft.util;

/** Math helpers. */
public final class Mth {
    private Mth() {}

    public static int floor(double value) {
        return (int) Math.floor(value);
    }
}
