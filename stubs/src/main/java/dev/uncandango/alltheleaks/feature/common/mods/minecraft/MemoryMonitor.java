// Stand-in for All The Leaks' MemoryMonitor: only the members this mod calls.
package dev.uncandango.alltheleaks.feature.common.mods.minecraft;

/** Watches memory and summarises leaks. */
public class MemoryMonitor {
    public static void updateLeakSummary() {
    }

    public static boolean runExplicitGc() {
        System.gc();
        return true;
    }
}
