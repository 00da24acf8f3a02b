// Stand-in for Citadel's Pathfinding: only the members this mod calls.
package com.github.alexthe666.citadel.server.entity.pathfinding.raycoms;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The pathfinding thread pool. */
public class Pathfinding {
    private static ThreadPoolExecutor executor;

    /**
     * The pool is fixed at one worker here, while Citadel sizes its pathfinding pool from its
     * config.
     */
    public static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS, new LinkedBlockingDeque<>(), runnable -> {
                Thread thread = new Thread(runnable, "Citadel Pathfinding Worker");
                thread.setDaemon(true);
                return thread;
            });
        }
        return executor;
    }
}
