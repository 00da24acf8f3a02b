// Stand-in for Species' DisguiseTickContext: only the members this mod calls.
package com.ninni.species.server.disguise;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicInteger;

/** The disguises ticking on the current thread. */
public class DisguiseTickContext {
    private static final AtomicInteger ACTIVE_TICKS = new AtomicInteger();
    private static final ThreadLocal<ArrayDeque<Object>> SOURCES = ThreadLocal.withInitial(ArrayDeque::new);

    public static boolean isDisguiseTicking() {
        return !SOURCES.get().isEmpty();
    }

    /** Runs a disguise's tick on this thread, with the disguised entity as its source. */
    public static void tick(Object source, Runnable tick) {
        ACTIVE_TICKS.incrementAndGet();
        SOURCES.get().push(source);
        try {
            tick.run();
        } finally {
            SOURCES.get().pop();
            ACTIVE_TICKS.decrementAndGet();
        }
    }
}
