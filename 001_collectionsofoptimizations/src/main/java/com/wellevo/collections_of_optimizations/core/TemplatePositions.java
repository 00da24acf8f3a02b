package com.wellevo.collections_of_optimizations.core;

import net.minecraft.core.BlockPos;

/**
 * Interns immutable {@link BlockPos} values with every coordinate in 0..127 in a flat static table; other
 * positions are created fresh.
 */
public final class TemplatePositions {
    private static final int BITS = 7;
    private static final int SIZE = 1 << BITS;
    /**
     * 2^21 slots, one for each (x, y, z) with every coordinate in 0..127.
     */
    private static final BlockPos[] TABLE = new BlockPos[SIZE << (2 * BITS)];

    private TemplatePositions() {
    }

    public static BlockPos of(int x, int y, int z) {
        // Any negative coordinate or one of SIZE or more falls outside the table.
        if (((x | y | z) & ~(SIZE - 1)) != 0) {
            return new BlockPos(x, y, z);
        }
        // Example: x=1, y=2, z=3 gives 2·16384 + 3·128 + 1 = 33153.
        int index = (y << (BITS * 2)) | (z << BITS) | x;
        var pos = TABLE[index];
        // Filled on first request, so later calls for the same coordinates return the same
        // instance.
        if (pos == null) {
            pos = new BlockPos(x, y, z);
            TABLE[index] = pos;
        }
        return pos;
    }
}
