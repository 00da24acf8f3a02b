package com.wellevo.collections_of_optimizations.core;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;

/**
 * Short-lived memo for noise columns, kept while a scope is open.
 *
 * Inside a scope, asking for the same column again returns the one sampled before. The memo is cleared when the
 * generator, the height accessor or the random state changes between columns, and when the outermost scope
 * closes.
 *
 * Thread-local and nest safe.
 */
public final class ScopedColumnMemo {
    /**
     * Per thread, so no locking is needed, and scopes on different threads never share columns.
     */
    private static final ThreadLocal<ScopedColumnMemo> CURRENT = ThreadLocal.withInitial(ScopedColumnMemo::new);

    private final Long2ObjectOpenHashMap<NoiseColumn> columns = new Long2ObjectOpenHashMap<>();
    private int depth;
    private ChunkGenerator generator;
    private LevelHeightAccessor heights;
    private RandomState random;

    /** opens a scope; each call needs a matching close */
    public static ScopedColumnMemo open() {
        ScopedColumnMemo memo = CURRENT.get();
        // Nested opens only count depth. Only the close of the outermost scope clears the memo.
        memo.depth++;
        return memo;
    }

    public void close() {
        if (--depth == 0) {
            columns.clear();
            // Shrinks the table so one large scope does not keep its capacity for the life of the
            // thread.
            columns.trim(64);
            // Drops the references so the thread-local does not hold on to a generator or state
            // past the scope.
            generator = null;
            heights = null;
            random = null;
        }
    }

    /** the column at the position, reused within the scope when asked for the same one before */
    public static NoiseColumn column(ChunkGenerator generator, int x, int z, LevelHeightAccessor heights, RandomState random) {
        ScopedColumnMemo memo = CURRENT.get();
        if (memo.depth == 0) return generator.getBaseColumn(x, z, heights, random);    // no scope open: nothing is memoized
        // Compared by identity, so an equal but distinct object also starts the memo over.
        if (memo.generator != generator || memo.heights != heights || memo.random != random) {
            // the columns are from a different generator or state, start over
            memo.columns.clear();
            memo.generator = generator;
            memo.heights = heights;
            memo.random = random;
        }
        // One key per x,z pair. The height accessor and random state are covered by the identity
        // check above.
        long key = ChunkPos.asLong(x, z);
        NoiseColumn column = memo.columns.get(key);
        if (column == null) {
            column = generator.getBaseColumn(x, z, heights, random);
            memo.columns.put(key, column);
        }
        return column;
    }
}
