// Stand-in for Minecraft's EuclideanGameEventListenerRegistry: only the members this mod calls.
package net.minecraft.world.level.gameevent;

import java.util.ArrayList;
import java.util.List;

/** The game-event listeners of one section of a server chunk. */
public class EuclideanGameEventListenerRegistry implements GameEventListenerRegistry {
    private final List<GameEventListener> listeners = new ArrayList<>();

    @Override
    public boolean isEmpty() {
        return listeners.isEmpty();
    }

    public void register(GameEventListener listener) {
        listeners.add(listener);
    }
}
