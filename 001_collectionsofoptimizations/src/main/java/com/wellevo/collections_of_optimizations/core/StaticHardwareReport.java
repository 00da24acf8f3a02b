package com.wellevo.collections_of_optimizations.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hardware info groups that cannot change for the life of the process ("processor", "graphics" and
 * "physical memory") keep their first complete reading. A reading containing any "ERR" value is not kept.
 */
public final class StaticHardwareReport {

    private static final Set<String> STATIC_GROUPS = Set.of("processor", "graphics", "physical memory");

    /**
     * Shared across threads. lines returns null for a group with nothing remembered.
     */
    private static final Map<String, Map<String, String>> LINES = new ConcurrentHashMap<>();

    private StaticHardwareReport() {
    }

    public static boolean isStatic(String group) {
        return STATIC_GROUPS.contains(group);
    }

    public static Map<String, String> lines(String group) {
        return LINES.get(group);
    }

    /** Stores the lines {@code after} adds over {@code before}, unless a value is "ERR" or nothing was added. */
    public static void remember(String group, Map<String, String> before, Map<String, String> after) {
        // Example: before {a=1} and after {a=1, b=2} stores {b=2}, in the iteration order of
        // after.
        Map<String, String> added = new LinkedHashMap<>();
        for (Map.Entry<String, String> line : after.entrySet()) {
            String value = line.getValue();
            // One ERR discards the whole reading, including lines already collected.
            if ("ERR".equals(value)) {
                return;
            }
            if (!value.equals(before.get(line.getKey()))) {
                added.put(line.getKey(), value);
            }
        }
        // Nothing added: keep querying on later refreshes.
        if (!added.isEmpty()) {
            LINES.put(group, added);
        }
    }
}
