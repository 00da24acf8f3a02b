// Stand-in for Flywheel's ParallelTaskExecutor: only the members this mod calls.
package dev.engine_room.flywheel.impl.task;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Runs tasks on worker threads that wait for work between tasks. */
public class ParallelTaskExecutor {
    private final Queue<Runnable> taskQueue = new ConcurrentLinkedQueue<>();
    private final ThreadGroupNotifier taskNotifier = new ThreadGroupNotifier();
    private volatile boolean running = true;

    public void execute(Runnable task) {
        taskQueue.add(task);
        taskNotifier.postNotification();
    }

    public void stopWorkers() {
        running = false;
        Object notifier = taskNotifier;
        synchronized (notifier) {
            notifier.notifyAll();
        }
    }

    /** One worker: runs queued tasks, waiting for a notification when there are none. */
    public class WorkerThread extends Thread {
        @Override
        public void run() {
            while (running) {
                Runnable task = taskQueue.poll();
                if (task != null) task.run();
                else spinThenWait();
            }
        }

        private void spinThenWait() {
            taskNotifier.awaitNotification();
        }
    }
}
