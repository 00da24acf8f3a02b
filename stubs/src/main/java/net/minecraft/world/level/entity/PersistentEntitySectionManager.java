// Stand-in for Minecraft's PersistentEntitySectionManager: only the members this mod calls.
package net.minecraft.world.level.entity;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.world.level.ChunkPos;

/** Loads and unloads the entity sections of a server level. */
public class PersistentEntitySectionManager<T> {
    private final LongSet chunksToUnload = new LongOpenHashSet();
    private final Long2ObjectMap<Visibility> chunkVisibility = new Long2ObjectOpenHashMap<>();
    private final EntityPersistentStorage<T> permanentStorage;
    private final Long2ObjectMap<ChunkLoadStatus> chunkLoadStatuses = new Long2ObjectOpenHashMap<>();
    private final Queue<ChunkEntities<T>> loadingInbox = new ConcurrentLinkedQueue<>();

    public PersistentEntitySectionManager(EntityPersistentStorage<T> permanentStorage) {
        this.permanentStorage = permanentStorage;
    }

    /** A chunk shown asks storage for its entities; a hidden one waits to be unloaded. */
    public void updateChunkStatus(ChunkPos pos, Visibility visibility) {
        long key = pos.toLong();
        chunkVisibility.put(key, visibility);
        if (visibility == Visibility.HIDDEN) {
            chunksToUnload.add(key);
        } else {
            chunksToUnload.remove(key);
            if (!chunkLoadStatuses.containsKey(key)) {
                chunkLoadStatuses.put(key, ChunkLoadStatus.PENDING);
                permanentStorage.loadEntities(pos).thenAccept(loadingInbox::add);
            }
        }
    }

    /** Takes in the chunks storage has read, then unloads the hidden ones. */
    public void tick() {
        for (ChunkEntities<T> loaded; (loaded = loadingInbox.poll()) != null; ) {
            chunkLoadStatuses.put(loaded.getPos().toLong(), ChunkLoadStatus.LOADED);
        }
        processUnloads();
    }

    public boolean areEntitiesLoaded(long pos) {
        return chunkLoadStatuses.get(pos) == ChunkLoadStatus.LOADED;
    }

    /** Unloads a chunk's entities; false while they are still being read. */
    private boolean processChunkUnload(long pos) {
        if (chunkLoadStatuses.get(pos) == ChunkLoadStatus.PENDING) return false;
        chunkLoadStatuses.remove(pos);
        return true;
    }

    private void processUnloads() {
        chunksToUnload.removeIf(pos -> chunkVisibility.get(pos) != Visibility.HIDDEN || processChunkUnload(pos));
    }

    private enum ChunkLoadStatus {
        PENDING, LOADED
    }
}
