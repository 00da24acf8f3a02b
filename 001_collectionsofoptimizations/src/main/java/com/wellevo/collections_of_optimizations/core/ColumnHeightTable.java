package com.wellevo.collections_of_optimizations.core;

import it.unimi.dsi.fastutil.longs.Long2IntLinkedOpenHashMap;

import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * A bounded least-recently-used table of column heights, keyed by column and
 * heightmap type, tied to one RandomState and build height range.
 */
public final class ColumnHeightTable {

    // the table's own absence marker, distinct from any real column height.
    public static final int ABSENT = Integer.MIN_VALUE;

    // entries held before the least recently used is let go.
    private static final int CAPACITY = 32_768;

    // tables kept in one set.
    private static final int MAX_TABLES = 4;

    // coordinates the key can represent.
    private static final int COORD_LIMIT = 1 << 25;

    /**
     * 26 bits per coordinate hold [-2^25, 2^25) in two's complement, e.g. -1 masks to 0x3FFFFFF.
     */
    private static final long COORD_MASK = (1L << 26) - 1;

    // the random state the heights were computed with; a table only
    // matches this exact instance.
    public final RandomState randomState;
    public final int minBuildHeight;
    public final int maxBuildHeight;

    private final Long2IntLinkedOpenHashMap heights = new Long2IntLinkedOpenHashMap(1024);

    public ColumnHeightTable(final RandomState randomState, final int minBuildHeight, final int maxBuildHeight) {
        this.randomState = randomState;
        this.minBuildHeight = minBuildHeight;
        this.maxBuildHeight = maxBuildHeight;
        // A missing key reads as ABSENT, so a stored height equal to Integer.MIN_VALUE cannot be
        // told from a miss.
        heights.defaultReturnValue(ABSENT);
    }

    /**
     * The table for exactly this random state and build height range, or null.
     */
    public static ColumnHeightTable find(final ColumnHeightTable[] tables, final RandomState randomState, final int minBuildHeight, final int maxBuildHeight) {
        if (tables == null) {
            return null;
        }
        for (ColumnHeightTable table : tables) {
            // Compared by identity, so an equal but separate random state does not match.
            if (table.randomState == randomState
                    && table.minBuildHeight == minBuildHeight && table.maxBuildHeight == maxBuildHeight) {
                return table;
            }
        }
        return null;
    }

    /**
     * A new set with this table at its head, keeping at most
     * {@code MAX_TABLES - 1} of the previous tables behind it.
     */
    public static ColumnHeightTable[] with(final ColumnHeightTable[] tables, final ColumnHeightTable table) {
        // Example: with four tables, the result is the new table plus the first three, and the
        // fourth is dropped. A table already present is not removed first.
        final int keep = tables == null ? 0 : Math.min(tables.length, MAX_TABLES - 1);
        final ColumnHeightTable[] next = new ColumnHeightTable[keep + 1];
        next[0] = table;
        if (keep > 0) {
            System.arraycopy(tables, 0, next, 1, keep);
        }
        return next;
    }

    /**
     * Key for a column and heightmap type, or {@code Long.MIN_VALUE} when the
     * coordinates are out of range or the type is null.
     */
    public static long key(final int x, final int z, final Heightmap.Types type) {
        // Type ordinals below 2048 never reach the sign bit, so no in-range key equals
        // Long.MIN_VALUE.
        if (x < -COORD_LIMIT || x >= COORD_LIMIT || z < -COORD_LIMIT || z >= COORD_LIMIT || type == null) {
            return Long.MIN_VALUE;
        }
        // Type sits from bit 52, x in bits 26 to 51, z in bits 0 to 25. Example: ordinal 0, x 1, z
        // -1 gives (1 << 26) | 0x3FFFFFF.
        return ((long) type.ordinal() << 52) | ((x & COORD_MASK) << 26) | (z & COORD_MASK);
    }

    // a hit moves the entry to the end, so the first entry is the least
    // recently used.
    public synchronized int get(final long key) {
        // Even a read reorders the linked map, so get needs the lock just as put does.
        return heights.getAndMoveToLast(key);
    }

    public synchronized void put(final long key, final int value) {
        heights.put(key, value);
        // One entry past CAPACITY evicts the head, the least recently used.
        if (heights.size() > CAPACITY) {
            heights.removeFirstInt();
        }
    }
}
