// Stand-in for Minecraft's LevelAccessor: only the members this mod calls.
package net.minecraft.world.level;

import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;

/** A level as world generation and events see it. */
public interface LevelAccessor extends LevelReader {
    boolean isClientSide();


    default ChunkAccess getChunk(int x, int z, ChunkStatus status) {
        return null;
    }
}
