// Stand-in for Minecraft's EntityPersistentStorage: only the members this mod calls.
package net.minecraft.world.level.entity;

import java.util.concurrent.CompletableFuture;

import net.minecraft.world.level.ChunkPos;

/** Where a level's entities are kept on disk, read a chunk at a time. */
public interface EntityPersistentStorage<T> {
    CompletableFuture<ChunkEntities<T>> loadEntities(ChunkPos pos);
}
