package com.wellevo.collections_of_optimizations.core;

import java.util.ArrayList;

/**
 * Tasks queued for a level, run when that level's next tick begins. Tasks
 * queued for a different level than the one being run are dropped.
 */
public final class FrameDeferred {
    private static final ArrayList<Runnable> TASKS = new ArrayList<>();
    /**
     * Only begin and end change this; run leaves it alone.
     */
    private static boolean ticking;
    private static Object owner;

    private FrameDeferred() {}

    /** True between begin() and end(). */
    public static boolean ticking() {
        return ticking;
    }

    /** Queues a task for the level; tasks queued for another level are discarded first. */
    public static void defer(Object level, Runnable task) {
        // Only one level's tasks are held at a time. Deferring for another level drops what was
        // queued.
        if (TASKS.isEmpty()) owner = level;
        else if (owner != level) { TASKS.clear(); owner = level; }
        TASKS.add(task);
    }

    /** Runs what was queued for the level, then marks the tick as started. */
    public static void begin(Object level) {
        run(level);
        ticking = true;
    }

    public static void end() {
        ticking = false;
    }

    /** Runs the queued tasks if they were queued for this level, otherwise drops them. */
    public static void run(Object level) {
        if (TASKS.isEmpty()) return;
        Object queuedFor = owner;
        // A null level always drops the queue.
        if (queuedFor != level || level == null) {
            owner = null;
            TASKS.clear();
            return;
        }
        try {
            for (int i = 0; i < TASKS.size(); i++) TASKS.get(i).run();
        } finally {
            // Cleared even when a task throws, so a failed task is not run again.
            TASKS.clear();
            owner = null;
        }
    }
}
