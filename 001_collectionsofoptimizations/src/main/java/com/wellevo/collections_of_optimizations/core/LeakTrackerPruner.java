package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.lang.reflect.Method;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Periodically clears dead references from the All The Leaks tracker on a background thread.
 * <p>
 * The tracker belongs to another mod, so it is reached by name. If it or its method is missing,
 * or a prune fails, pruning stops and everything else carries on.
 */
public final class LeakTrackerPruner {
    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");
    private static final long PERIOD_SECONDS = 5;

    private LeakTrackerPruner() {}

    public static void register() {
        Method prune;
        try {
            // The class is looked up by name so this mod loads without the other one. Any
            // Throwable, including linkage errors, only disables pruning.
            Class<?> trackable = Class.forName("dev.uncandango.alltheleaks.mixin.Trackable");
            prune = trackable.getMethod("clearNullReferences");
        } catch (Throwable failure) {
            LOGGER.warn("All The Leaks tracker not found, dead reference pruning is off", failure);
            return;
        }

        // The thread is a daemon with the lowest priority, so it never keeps the JVM alive.
        ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(runnable -> {
            Thread thread = new Thread(runnable, "CoO leak tracker pruner");
            thread.setDaemon(true);
            thread.setPriority(Thread.MIN_PRIORITY);
            return thread;
        });

        // The flag is read on every run, so turning it off pauses pruning without ending the
        // thread. The first run comes after 5 s, then 5 s after each run ends.
        executor.scheduleWithFixedDelay(() -> {
            if (!CoOConfig.alltheleaksPruneDeadReferences) {
                return;
            }
            try {
                prune.invoke(null);
            } catch (Throwable failure) {
                LOGGER.warn("Pruning All The Leaks tracker failed, stopping", failure);
                // Shutdown cancels the schedule, so a failure stops all later runs.
                executor.shutdown();
            }
        }, PERIOD_SECONDS, PERIOD_SECONDS, TimeUnit.SECONDS);
    }
}
