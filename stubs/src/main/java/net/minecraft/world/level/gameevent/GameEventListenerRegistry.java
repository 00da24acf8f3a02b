// Stand-in for Minecraft's GameEventListenerRegistry: only the members this mod calls.
package net.minecraft.world.level.gameevent;

/** The game-event listeners of one chunk section. */
public interface GameEventListenerRegistry {
    GameEventListenerRegistry NOOP = () -> true;

    boolean isEmpty();
}
