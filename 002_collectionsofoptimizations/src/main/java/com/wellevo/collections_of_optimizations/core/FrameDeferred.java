/*
 * Holds a single static queue of work tagged with the level instance it was deferred for. A later
 * run or begin for the same instance, compared by identity, runs that work. Deferring for a
 * different level, or running for another level or null, discards the queue. begin and end bracket
 * a period that ticking reports.
 */
package com.wellevo.collections_of_optimizations.core;

import java.util.ArrayList;

/**
 * Work queued for a level and run later, when {@link #run(Object)} or
 * {@link #begin(Object)} is called for that same level instance. Queued work belonging
 * to a different level is discarded rather than run.
 */
public final class FrameDeferred {
    private static final ArrayList<Runnable> TASKS = new ArrayList<>();
    private static boolean ticking;
    private static Object owner;

    private FrameDeferred() {
    }

    /** True between {@link #begin(Object)} and {@link #end()}. */
    public static boolean ticking() {
        return ticking;
    }

    /** Queues work for the given level, discarding queued work of another level. */
    public static void defer(Object level, Runnable task) {
        // Identity comparison: an equal but different level object still counts as another level.
        if (TASKS.isEmpty()) {
            owner = level;
        } else if (owner != level) {
            TASKS.clear();
            owner = level;
        }
        TASKS.add(task);
    }

    /** Runs the queued work for the level, then marks ticking as started. */
    public static void begin(Object level) {
        run(level);
        ticking = true;
    }

    /** Marks ticking as finished. */
    public static void end() {
        ticking = false;
    }

    /**
     * Runs queued work, but only if it was queued for the given level; otherwise it is
     * discarded. The queue is empty afterwards either way.
     */
    public static void run(Object level) {
        if (!TASKS.isEmpty()) {
            Object queuedFor = owner;
            // A null level never runs queued work, even if that work was deferred with null.
            if (queuedFor == level && level != null) {
                try {
                    for (int index = 0; index < TASKS.size(); index++) {
                        TASKS.get(index).run();
                    }
                } finally {
                    // The queue is cleared even if a task throws.
                    TASKS.clear();
                    owner = null;
                }
            } else {
                TASKS.clear();
                owner = null;
            }
        }
    }
}
