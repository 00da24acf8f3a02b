// Stand-in for Minecraft's ChunkEntities: only the members this mod calls.
package net.minecraft.world.level.entity;

import net.minecraft.world.level.ChunkPos;

/** The entities of one chunk, as read from storage. */
public class ChunkEntities<T> {
    private final ChunkPos pos;

    public ChunkEntities(ChunkPos pos) {
        this.pos = pos;
    }

    public ChunkPos getPos() {
        return pos;
    }
}
