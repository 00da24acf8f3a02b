/*
 * Reports whether an executor's work queue has no room left; an executor that is not a
 * ThreadPoolExecutor is never reported full.
 */
package com.wellevo.collections_of_optimizations.core;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Checks whether a bounded executor queue has run out of room, so callers can take the
 * synchronous path instead of submitting more work.
 */
public final class CitadelPathQueue {
    public static final int CAPACITY = 256;

    private CitadelPathQueue() {
    }

    /** True when the service is a {@link ThreadPoolExecutor} with no room left in its queue. */
    public static boolean full(ExecutorService service) {
        // A SynchronousQueue always reports zero remaining capacity, so a pool built on one counts
        // as full on every call.
        return service instanceof ThreadPoolExecutor executor
                && executor.getQueue().remainingCapacity() == 0;
    }
}
