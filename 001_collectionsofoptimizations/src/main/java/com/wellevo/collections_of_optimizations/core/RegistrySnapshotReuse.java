package com.wellevo.collections_of_optimizations.core;

/**
 * Scope guard marking the thread that is currently saving, between {@link #beginSave()} and
 * {@link #endSave()}.
 */
public final class RegistrySnapshotReuse {
    private static volatile Thread saving;

    private RegistrySnapshotReuse() {
    }

    public static void beginSave() {
        saving = Thread.currentThread();
    }

    public static void endSave() {
        // Clears unconditionally, because nested begin and end pairs are not counted.
        saving = null;
    }

    /** True while the current thread is between beginSave and endSave. */
    public static boolean saving() {
        // Identity check against the recorded thread, so every other thread sees false even during
        // a save.
        return saving == Thread.currentThread();
    }
}
