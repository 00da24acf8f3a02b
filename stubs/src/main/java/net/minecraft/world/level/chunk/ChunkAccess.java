// Stand-in for Minecraft's ChunkAccess: only the members this mod calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.gameevent.GameEventListenerRegistry;

/** A chunk, loaded or being generated. */
public abstract class ChunkAccess {
    public GameEventListenerRegistry getListenerRegistry(int sectionY) {
        return GameEventListenerRegistry.NOOP;
    }
}
