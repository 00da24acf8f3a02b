// Stand-in for Minecraft's Util: only the members this mod calls.
package net.minecraft;

/** Shared helpers. */
public final class Util {
    private Util() {}

    /** Milliseconds of a monotonic clock. */
    public static long getMillis() {
        return System.nanoTime() / 1_000_000L;
    }
}
