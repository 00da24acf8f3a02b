// Stand-in for EMI's EmiScreenManager: only the members this mod calls.
package dev.emi.emi.screen;

/** EMI's overlay state. */
public final class EmiScreenManager {
    /** The stack whose tooltip was drawn last. */
    public static Object lastStackTooltipRendered;

    private EmiScreenManager() {}
}
