// Stand-in for Flywheel's ThreadGroupNotifier: only the members this mod calls.
package dev.engine_room.flywheel.impl.task;

/** Wakes the executor's idle workers when work is posted. */
public class ThreadGroupNotifier {
    public synchronized void awaitNotification() {
        try {
            wait(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public synchronized void postNotification() {
        notifyAll();
    }
}
