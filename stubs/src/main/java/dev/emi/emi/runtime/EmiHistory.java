// Stand-in for EMI's EmiHistory: only the members this mod calls.
package dev.emi.emi.runtime;

import java.util.ArrayList;
import java.util.List;

/** The recipe screens the player went through, for going back. */
public final class EmiHistory {
    private static final List<Object> HISTORY = new ArrayList<>();

    private EmiHistory() {}

    public static void push(Object screen) {
        HISTORY.add(screen);
    }

    public static boolean isEmpty() {
        return HISTORY.isEmpty();
    }

    public static void clear() {
        HISTORY.clear();
    }
}
