// Stand-in for Minecraft's ImposterProtoChunk: only the members this mod calls.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.ChunkPos;

/** A loaded chunk seen as a chunk being generated. */
public class ImposterProtoChunk extends ChunkAccess {
    private final LevelChunk wrapped;

    public ImposterProtoChunk(LevelChunk wrapped) {
        this.wrapped = wrapped;
    }

    public LevelChunk getWrapped() {
        return wrapped;
    }

    @Override
    public ChunkPos getPos() {
        return wrapped.getPos();
    }
}
