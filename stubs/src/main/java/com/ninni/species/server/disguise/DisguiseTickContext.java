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
}
