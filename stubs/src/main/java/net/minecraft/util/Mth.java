// Stand-in for Minecraft's Mth: only the members this mod calls.
package net.minecraft.util;

/** Math helpers. */
public final class Mth {
    private Mth() {}

    public static int floor(double value) {
        int i = (int) value;
        return value < i ? i - 1 : i;
    }

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static int floor(float value) {
        return (int) Math.floor(value);
    }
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
