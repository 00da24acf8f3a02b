/*
 * Caches biome lookups per thread in a direct-mapped table of 32768 slots. get and put hash the
 * packed cell key to a single slot. A hit needs the key and the sampler reference to both match,
 * and put simply overwrites whatever the slot held. get returns null on a miss. Callers should
 * check cacheable first, because the key keeps only the low 24, 12 and 24 bits of x, y and z.
 */
package com.wellevo.collections_of_optimizations.core;

import it.unimi.dsi.fastutil.HashCommon;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;

/**
 * A thread-local, direct-mapped cache of biome lookups, keyed by the cell coordinates and the
 * climate sampler.
 */
public final class BiomeLookupCache {
    private static final int BITS = 15;
    private static final int MASK = (1 << BITS) - 1;
    // Cells outside these limits would alias in the packed 24/12/24-bit key, so they are not cached.
    private static final int XZ_LIMIT = 1 << 23, Y_LIMIT = 1 << 11;

    /** True when the cell is representable without aliasing (strictly inside (−LIMIT, LIMIT)). */
    public static boolean cacheable(int x, int y, int z) {
        return x > -XZ_LIMIT && x < XZ_LIMIT && z > -XZ_LIMIT && z < XZ_LIMIT
                && y > -Y_LIMIT && y < Y_LIMIT;
    }

    private static long key(int x, int y, int z) {
        // The bits are x in 36..59, y in 24..35 and z in 0..23. For example, y = -1 fills bits
        // 24..35 with ones.
        return ((long) (x & 0xFFFFFF) << 36) | ((long) (y & 0xFFF) << 24) | (z & 0xFFFFFF);
    }

    private final ThreadLocal<Table> tables = ThreadLocal.withInitial(Table::new);

    @SuppressWarnings("unchecked")
    public Holder<Biome> get(Climate.Sampler sampler, int x, int y, int z) {
        long key = key(x, y, z);
        // HashCommon.mix scatters the packed key, so neighbouring cells don't all collide on the
        // same low bits before masking to 15 bits.
        int slot = (int) HashCommon.mix(key) & MASK;
        Table t = tables.get();
        // The sampler is compared by reference, so a different Climate.Sampler never reads another
        // one's entry.
        return t.keys[slot] == key && t.samplers[slot] == sampler ? (Holder<Biome>) t.values[slot] : null;
    }

    public void put(Climate.Sampler sampler, int x, int y, int z, Holder<Biome> value) {
        long key = key(x, y, z);
        int slot = (int) HashCommon.mix(key) & MASK;
        Table t = tables.get();
        t.keys[slot] = key;
        t.samplers[slot] = sampler;
        t.values[slot] = value;
    }

    private static final class Table {
        final long[] keys = new long[1 << BITS];
        final Object[] samplers = new Object[1 << BITS];
        final Object[] values = new Object[1 << BITS];
    }
}
