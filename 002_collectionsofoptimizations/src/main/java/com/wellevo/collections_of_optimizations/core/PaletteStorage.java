/*
 * Palette work done once per palette entry rather than once per cell. copy remaps a source id the
 * first time it is met and reuses the answer for every later cell, asking the target palette in
 * the same order as the cell-by-cell copy does, so the target palette ends up the same.
 * forEachValue marks seen ids in a bit mask and passes each distinct value once, in the order the
 * ids first appear. Both return false, meaning "not handled, run vanilla", for a storage pair of
 * different sizes or a palette too large for a per-entry table (the global palette).
 */
package com.wellevo.collections_of_optimizations.core;

import java.util.Arrays;
import java.util.function.Consumer;

import net.minecraft.util.BitStorage;
import net.minecraft.world.level.chunk.Palette;

/** Palette copies and listings by palette entry. */
public final class PaletteStorage {
    /** Largest palette handled; bigger ones are the global palette, left to vanilla. */
    private static final int MAX_ENTRIES = 4096;

    private PaletteStorage() {}

    /** Copies every cell of {@code src} (ids of {@code from}) into {@code dst} as ids of {@code to}. */
    public static <T> boolean copy(Palette<T> from, BitStorage src, Palette<T> to, BitStorage dst) {
        int entries = from.getSize();
        if (entries > MAX_ENTRIES || src.getSize() != dst.getSize()) return false;
        int[] remap = new int[entries];
        Arrays.fill(remap, -1);
        for (int i = 0; i < src.getSize(); i++) {
            int id = src.get(i);
            int mapped = remap[id];
            if (mapped < 0) remap[id] = mapped = to.idFor(from.valueFor(id));
            dst.set(i, mapped);
        }
        return true;
    }

    /** Passes the value of each distinct id in {@code storage} once. */
    public static <T> boolean forEachValue(Palette<T> palette, BitStorage storage, Consumer<T> consumer) {
        int entries = palette.getSize();
        if (entries > MAX_ENTRIES) return false;
        long[] seen = new long[(entries + 63) >>> 6];
        storage.getAll(id -> {
            long bit = 1L << id;
            if ((seen[id >>> 6] & bit) == 0) {
                seen[id >>> 6] |= bit;
                consumer.accept(palette.valueFor(id));
            }
        });
        return true;
    }
}
