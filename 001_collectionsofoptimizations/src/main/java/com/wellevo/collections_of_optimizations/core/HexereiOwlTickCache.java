/*
 * Caches one owl chunk probe per single data storage, matched by identity: remember swaps in a
 * fresh entry through a volatile field, and find hands back the probe only for that same storage.
 */
package com.wellevo.collections_of_optimizations.core;

import java.lang.ref.WeakReference;

import net.minecraft.world.level.storage.DimensionDataStorage;

/**
 * Remembers the last Hexerei owl chunk probe together with the data storage it belongs to, holding
 * the storage weakly.
 */
public final class HexereiOwlTickCache {

    private static volatile Entry entry;

    private HexereiOwlTickCache() {
    }

    public static void remember(DimensionDataStorage storage, OwlChunkDataProbe probe) {
        Entry current = entry;
        // Same probe and storage already stored, so no new entry is built.
        if (current != null && current.probe == probe && current.storage.get() == storage) {
            return;
        }
        entry = new Entry(new WeakReference<>(storage), probe);
    }

    public static OwlChunkDataProbe find(DimensionDataStorage storage) {
        Entry current = entry;
        // Once the storage has been collected, the reference reads null and any live storage
        // misses.
        if (current != null && current.storage.get() == storage) {
            return current.probe;
        }
        return null;
    }

    private record Entry(WeakReference<DimensionDataStorage> storage, OwlChunkDataProbe probe) {
    }
}
