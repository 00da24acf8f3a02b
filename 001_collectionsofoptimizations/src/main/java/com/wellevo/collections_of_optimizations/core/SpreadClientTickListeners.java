package com.wellevo.collections_of_optimizations.core;

import java.util.ArrayList;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.IEventExceptionHandler;
import net.minecraftforge.eventbus.api.IEventListener;

/**
 * Splits one client tick's listener invocations across frames. The captured listener arrays and picks are run
 * entry by entry in their original order.
 */
public final class SpreadClientTickListeners {

    /**
     * One posted event: listeners is the bus's listener array, and picked lists the indexes to
     * invoke, in order.
     */
    private record Entry(IEventBus bus, IEventExceptionHandler handler, Event event,
                         IEventListener[] listeners, int[] picked) {
    }

    private static final ArrayList<Entry> QUEUE = new ArrayList<>();
    private static int head;
    private static int next;
    private static int pending;
    private static int perFrame;

    private SpreadClientTickListeners() {}

    static void queue(IEventBus target, IEventExceptionHandler exceptionHandler, Event posted,
                      IEventListener[] all, int[] order) {
        // An empty pick adds no entry and leaves pending and perFrame unchanged.
        if (order.length == 0) {
            return;
        }
        QUEUE.add(new Entry(target, exceptionHandler, posted, all, order));
        // pending counts listener calls across all entries, and the share is re-sized on every
        // queue. For example, 10 pending over 3 frames gives 4 per frame.
        pending += order.length;
        int frames = SpreadEntityTicks.framesPerSpread();
        perFrame = (pending + frames - 1) / frames;
    }

    /** Runs this frame's share. */
    public static void drainFrame() {
        if (pending > 0) {
            run(Math.max(1, perFrame));
        }
    }

    /** Runs everything left, in order. */
    public static void flush() {
        if (pending > 0) {
            run(Integer.MAX_VALUE);
        }
    }

    /**
     * budget counts listener invocations, not entries.
     */
    private static void run(int budget) {
        while (budget > 0 && head < QUEUE.size()) {
            Entry entry = QUEUE.get(head);
            if (next >= entry.picked.length) {
                // Entry exhausted: drop it and move on to the next one.
                QUEUE.set(head, null);
                head++;
                next = 0;
                continue;
            }
            int index = entry.picked[next++];
            pending--;
            budget--;
            try {
                entry.listeners[index].invoke(entry.event);
            } catch (Throwable t) {
                // Reset the queue before handing the failure to the bus handler, then rethrow it as-is.
                clear();
                entry.handler.handleException(entry.bus, entry.event, entry.listeners, index, t);
                throw t;
            }
        }
        // Drops entries exhausted when the budget ran out, so the queue clears as soon as its last
        // listener ran.
        while (head < QUEUE.size() && next >= QUEUE.get(head).picked.length) {
            QUEUE.set(head, null);
            head++;
            next = 0;
        }
        if (head >= QUEUE.size()) {
            clear();
        }
    }

    private static void clear() {
        QUEUE.clear();
        head = 0;
        next = 0;
        pending = 0;
    }
}
