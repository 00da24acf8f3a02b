// Stand-in for Minecraft's PersistentEntitySectionManager: only the members this mod calls.
package net.minecraft.world.level.entity;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;

/** Loads and unloads the entity sections of a server level. */
public class PersistentEntitySectionManager<T> {
    private final LongSet chunksToUnload = new LongOpenHashSet();
    private final Long2ObjectMap<Visibility> chunkVisibility = new Long2ObjectOpenHashMap<>();

    private boolean processChunkUnload(long pos) {
        return true;
    }

    private void processUnloads() {
        chunksToUnload.removeIf(pos -> chunkVisibility.get(pos) != Visibility.HIDDEN || processChunkUnload(pos));
    }
}
