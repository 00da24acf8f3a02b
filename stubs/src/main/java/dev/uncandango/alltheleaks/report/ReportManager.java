// Stand-in for All The Leaks' ReportManager: only the members this mod calls.
package dev.uncandango.alltheleaks.report;

import java.util.LinkedHashMap;
import java.util.Map;

/** Runs the mod's report tasks, by name. */
public class ReportManager {
    private static final Map<String, Runnable> TASKS = new LinkedHashMap<>();

    public static void registerTask(String name, Runnable task) {
        TASKS.put(name, task);
    }

    /** Runs the named task now, as its schedule does when it comes due. */
    public static void runTask(String name) {
        TASKS.get(name).run();
    }
}
