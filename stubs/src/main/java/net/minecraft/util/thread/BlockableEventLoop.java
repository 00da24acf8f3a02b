// Stand-in for Minecraft's BlockableEventLoop: only the members this mod calls.
package net.minecraft.util.thread;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** A thread that runs queued tasks. */
public abstract class BlockableEventLoop<R extends Runnable> {
    private final Queue<R> pendingRunnables = new ConcurrentLinkedQueue<>();

    /** Queues a task for this loop's thread. */
    public void execute(R task) {
        pendingRunnables.add(task);
    }

    public int getPendingTasksCount() {
        return pendingRunnables.size();
    }

    /** Runs one queued task; false when there was none. */
    public boolean pollTask() {
        R task = pendingRunnables.poll();
        if (task == null) return false;
        task.run();
        return true;
    }

    protected void runAllTasks() {
        while (pollTask()) {
        }
    }
}
