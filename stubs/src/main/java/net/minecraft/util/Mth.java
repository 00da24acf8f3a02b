// Stand-in for Minecraft's Mth: only the members this mod calls.
package net.minecraft.util;

/** Math helpers. */
public class Mth {
    /** The positional seed of a block position. */
    public static long getSeed(int x, int y, int z) {
        long seed = (long) (x * 3129871) ^ (long) z * 116129781L ^ (long) y;
        seed = seed * seed * 42317861L + seed * 11L;
        return seed >> 16;
    }


    public static int floorDiv(int dividend, int divisor) {
        return Math.floorDiv(dividend, divisor);
    }
}
