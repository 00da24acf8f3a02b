// Stand-in for Minecraft's ClientLevel: only the members this mod calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.world.level.Level;

/** The client's copy of a level, with its queue of light updates. */
public class ClientLevel extends Level {
    private final Deque<Runnable> lightUpdateQueue = new ArrayDeque<>();

    public ClientLevel() {
        super(true);
    }

    public void queueLightUpdate(Runnable update) {
        lightUpdateQueue.add(update);
    }

    /** Runs every queued light update. */
    public void pollLightUpdates() {
        while (!lightUpdateQueue.isEmpty()) {
            lightUpdateQueue.poll().run();
        }
    }

    /** Spawns ambient particles around a position; no particles here. */
    public void animateTick(int x, int y, int z) {
    }
}
