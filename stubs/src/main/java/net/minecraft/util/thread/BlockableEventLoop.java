// Stand-in for Minecraft's BlockableEventLoop: only the members this mod calls.
package net.minecraft.util.thread;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** A thread that runs queued tasks. */
public abstract class BlockableEventLoop<R extends Runnable> {
    private final Queue<R> pendingRunnables = new ConcurrentLinkedQueue<>();

    protected void runAllTasks() {
        for (R task; (task = pendingRunnables.poll()) != null; ) task.run();
    }
}
