/*
 * Counts client ticks so per-tick memos can stamp their entries. The counter advances at the end of
 * every client tick and never takes Integer.MIN_VALUE (the callers' initial stamp) or -1 (the
 * render-thread answer for "no stamp"). The thread that runs the client ticks is the render
 * thread; currentOnRenderThread answers -1 on any other thread and before the first tick.
 */
package com.wellevo.collections_of_optimizations.core;

import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/** Client tick counter for per-tick memos. */
public final class ClientTickStamp {
    private static volatile int tick;
    private static volatile Thread renderThread;

    private ClientTickStamp() {}

    public static void register() {
        NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, e -> {
            renderThread = Thread.currentThread();
            // Masking keeps the stamp non-negative, so it wraps to 0 instead of reaching MIN_VALUE.
            tick = (tick + 1) & Integer.MAX_VALUE;
        });
    }

    /** The number of client ticks so far. */
    public static int current() {
        return tick;
    }

    /** The current stamp on the render thread, or -1 on any other thread or before the first tick. */
    public static int currentOnRenderThread() {
        return Thread.currentThread() == renderThread ? tick : -1;
    }
}
