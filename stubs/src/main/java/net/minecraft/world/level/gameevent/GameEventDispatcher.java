// Stand-in for Minecraft's GameEventDispatcher: only the members this mod calls.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.phys.Vec3;

/** Hands game events to the listeners of the sections around them. */
public class GameEventDispatcher {
    private final ServerLevel level;

    public GameEventDispatcher(ServerLevel level) {
        this.level = level;
    }

    public void post(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context) {
        int x = (int) Math.floor(pos.x) >> 4, y = (int) Math.floor(pos.y) >> 4, z = (int) Math.floor(pos.z) >> 4;
        ChunkAccess chunk = level.getChunkSource().getChunkNow(x, z);
        if (chunk != null) chunk.getListenerRegistry(y).isEmpty();
    }
}
