// Stand-in for All The Leaks' MemoryMonitor: only the members this mod calls.
package dev.uncandango.alltheleaks.feature.common.mods.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Watches memory and summarises leaks: the objects still held that should have been freed, by class. */
public class MemoryMonitor {
    private static final List<Object> LEAKED = new ArrayList<>();
    private static volatile String leakSummary = "";

    /** Records an object that should have been freed but is still held. */
    public static synchronized void trackLeak(Object leaked) {
        LEAKED.add(leaked);
    }

    public static synchronized void updateLeakSummary() {
        Map<String, Integer> byClass = new TreeMap<>();
        for (Object leaked : LEAKED) byClass.merge(leaked.getClass().getSimpleName(), 1, Integer::sum);
        leakSummary = byClass.toString();
    }

    /** The summary as of the last update, e.g. {@code {ClientLevel=2}}. */
    public static String getLeakSummary() {
        return leakSummary;
    }

    public static boolean runExplicitGc() {
        System.gc();
        return true;
    }
}
