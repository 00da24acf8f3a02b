/*
 * Snapshots a Beardifier's piece and junction iterators once. For each rigid piece it precomputes
 * the x, y and z range its terrain adjustment can reach, and for each junction it records the
 * source point. A query for a block first goes through a 256-slot column cache keyed by the exact
 * (x, z), which holds the indices whose horizontal reach covers that column. A y filter then fills
 * two reusable View iterators with those indices in ascending order. plan must be called first,
 * and its NONE result tells the caller to keep walking the original chains. Every query refills
 * the same two View objects.
 */
package com.wellevo.collections_of_optimizations.core;

import it.unimi.dsi.fastutil.objects.ObjectListIterator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import net.minecraft.world.level.levelgen.Beardifier;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TerrainAdjustment;
import net.minecraft.world.level.levelgen.structure.pools.JigsawJunction;

/**
 * Column-bucketed piece lists for {@link net.minecraft.world.level.levelgen.Beardifier}.
 *
 * <p>For each block, only the pieces and junctions whose reach covers its (x, z) column and its y
 * are handed out, in their original order.
 */
public final class BeardifierReach {
    /** NONE = not bucketable; callers fall back to the iterator chain. */
    public static final BeardifierReach NONE = new BeardifierReach(new Object[0], new Object[0]);

    /**
     * For example, 3 pieces plus 4 junctions make 7 terms, so plan returns NONE.
     */
    private static final int MIN_TERMS = 8; // fewer pieces and junctions than this are not bucketed
    /**
     * Every box bound and groundLevelDelta is kept within ±2^29. That way, sums such as minY +
     * delta (at most 2^30) and bound ± reach stay far from int overflow.
     */
    private static final int COORD_LIMIT = 1 << 29;
    private static final int BURY_REACH = 5;
    private static final int BEARD_REACH = 11;
    private static final int KERNEL_LOW = -12, KERNEL_HIGH = 11; // junction reach along each axis

    /**
     * 16 × 16 slots, one per combination of the low four bits of x and z.
     */
    private static final int COLUMNS = 256;

    private final Object[] pieces, junctions;
    private final int[] pieceMinX, pieceMaxX, pieceMinY, pieceMaxY, pieceMinZ, pieceMaxZ;
    private final int[] junctionX, junctionY, junctionZ;

    // 16x16 column cache, slotted by the low four bits of x and z.
    private final long[] columnKeys = new long[COLUMNS];
    private final int[][] columnPieces = new int[COLUMNS][];
    private final int[][] columnJunctions = new int[COLUMNS][];

    /**
     * pieces and junctions always return these same objects, so each new block query resets and
     * refills them.
     */
    private final View pieceView = new View();
    private final View junctionView = new View();
    /**
     * These start at Integer.MIN_VALUE, so the first query is always computed unless it asks for
     * exactly that block.
     */
    private int lastX = Integer.MIN_VALUE, lastY = Integer.MIN_VALUE, lastZ = Integer.MIN_VALUE;

    private BeardifierReach(Object[] pieces, Object[] junctions) {
        this.pieces = pieces;
        this.junctions = junctions;
        pieceMinX = new int[pieces.length];
        pieceMaxX = new int[pieces.length];
        pieceMinY = new int[pieces.length];
        pieceMaxY = new int[pieces.length];
        pieceMinZ = new int[pieces.length];
        pieceMaxZ = new int[pieces.length];
        junctionX = new int[junctions.length];
        junctionY = new int[junctions.length];
        junctionZ = new int[junctions.length];
        Arrays.fill(columnKeys, Long.MIN_VALUE); // no column cached yet
    }

    /**
     * Builds a reach plan from untouched iterators. It returns NONE when the Beardifier or any
     * element is not of the exact expected class, when there are too few terms, or when a
     * coordinate or adjustment is out of range. The iterators are left rewound in every case.
     */
    public static BeardifierReach plan(Object b, ObjectListIterator<?> pieceIt,
            ObjectListIterator<?> junctionIt) {
        // Only a plain Beardifier whose iterators have not been advanced yet.
        if (b.getClass() != Beardifier.class || pieceIt == null || junctionIt == null
                || pieceIt.hasPrevious() || junctionIt.hasPrevious()) return NONE;

        // Drain both chains to snapshot them, then rewind both.
        List<Object> pieces = new ArrayList<>(), junctions = new ArrayList<>();
        try {
            while (pieceIt.hasNext()) pieces.add(pieceIt.next());
            while (junctionIt.hasNext()) junctions.add(junctionIt.next());
        } finally {
            // back(Integer.MAX_VALUE) rewinds each iterator to its start. Doing this in finally
            // returns the caller's chains to the beginning even if a next() call throws.
            pieceIt.back(Integer.MAX_VALUE);
            junctionIt.back(Integer.MAX_VALUE);
        }
        if (pieces.size() + junctions.size() < MIN_TERMS) return NONE;

        BeardifierReach reach = new BeardifierReach(pieces.toArray(), junctions.toArray());
        for (int i = 0; i < reach.pieces.length; i++) {
            // Exact class: a subclass could behave differently.
            if (!(reach.pieces[i] instanceof Beardifier.Rigid r) || r.getClass() != Beardifier.Rigid.class)
                return NONE;
            BoundingBox box = r.box();
            TerrainAdjustment adjustment = r.terrainAdjustment();
            if (box == null || box.getClass() != BoundingBox.class || adjustment == null
                    || box.minX() < -COORD_LIMIT || box.maxX() > COORD_LIMIT
                    || box.minY() < -COORD_LIMIT || box.maxY() > COORD_LIMIT
                    || box.minZ() < -COORD_LIMIT || box.maxZ() > COORD_LIMIT
                    || r.groundLevelDelta() < -COORD_LIMIT || r.groundLevelDelta() > COORD_LIMIT)
                return NONE; // coordinates out of range

            // ground is the bottom of the box plus groundLevelDelta. For example, minY 64 and
            // delta 2 give ground 66. BURY then covers y 55..77 and widens the box by 5 on x and
            // z.
            int ground = box.minY() + r.groundLevelDelta(), reachXz, minY, maxY;
            switch (adjustment) {
                // Setting min to 1 and max to 0 makes the y range empty, so buildColumn never
                // selects this piece. continue leaves its x and z bounds at zero.
                case NONE -> { reach.pieceMinY[i] = 1; reach.pieceMaxY[i] = 0; continue; } // dead term
                case BURY -> {
                    reachXz = BURY_REACH;
                    minY = ground - BEARD_REACH;
                    maxY = ground + BEARD_REACH;
                }
                case BEARD_THIN -> {
                    reachXz = BEARD_REACH;
                    // BEARD_THIN reaches 12 below ground, one more than the 11 above.
                    minY = ground - 12;
                    maxY = ground + BEARD_REACH;
                }
                case BEARD_BOX -> {
                    reachXz = BEARD_REACH;
                    minY = ground - BEARD_REACH;
                    // BEARD_BOX reaches 11 above the top of the box rather than above ground
                    // level.
                    maxY = box.maxY() + BEARD_REACH;
                }
                // Any other adjustment value makes the whole plan fall back.
                default -> { return NONE; }
            }
            reach.pieceMinX[i] = box.minX() - reachXz;
            reach.pieceMaxX[i] = box.maxX() + reachXz;
            reach.pieceMinZ[i] = box.minZ() - reachXz;
            reach.pieceMaxZ[i] = box.maxZ() + reachXz;
            reach.pieceMinY[i] = minY;
            reach.pieceMaxY[i] = maxY;
        }
        for (int i = 0; i < reach.junctions.length; i++) {
            if (!(reach.junctions[i] instanceof JigsawJunction j) || j.getClass() != JigsawJunction.class)
                return NONE;
            // A junction keeps its source x, ground-level y and z. Its reach is the fixed KERNEL
            // window around that point on every axis.
            reach.junctionX[i] = j.getSourceX();
            reach.junctionY[i] = j.getSourceGroundY();
            reach.junctionZ[i] = j.getSourceZ();
        }
        return reach;
    }

    @SuppressWarnings("unchecked")
    public <T> ObjectListIterator<T> pieces(int x, int y, int z) {
        select(x, y, z);
        return (ObjectListIterator<T>) pieceView;
    }

    @SuppressWarnings("unchecked")
    public <T> ObjectListIterator<T> junctions(int x, int y, int z) {
        select(x, y, z);
        return (ObjectListIterator<T>) junctionView;
    }

    private void select(int x, int y, int z) {
        // The views are not rewound here. A second call for the same block returns them at
        // whatever position the caller left them.
        if (x == lastX && y == lastY && z == lastZ) return; // same block as the last call
        lastX = x;
        lastY = y;
        lastZ = z;

        // The slot comes from the low four bits of x and z. For example, x = 37 gives 5 and z = -3
        // gives 13, so the slot is 5 | 13 << 4 = 213.
        int column = (x & 15) | ((z & 15) << 4);
        // The full x goes in the high 32 bits and the full z in the low 32 bits, so two columns
        // that share a slot still have different keys. Masking z stops its sign extension from
        // overwriting x.
        long key = (long) x << 32 | z & 0xFFFFFFFFL;
        // On a miss, whatever column held this slot is replaced.
        if (columnKeys[column] != key) buildColumn(column, key, x, z);

        View view = pieceView;
        view.reset(pieces);
        for (int piece : columnPieces[column])
            if (y >= pieceMinY[piece] && y <= pieceMaxY[piece]) view.add(piece);
        view = junctionView;
        view.reset(junctions);
        for (int junction : columnJunctions[column]) {
            // The y window is dy from -12 to 11, the same KERNEL range used for x and z.
            int dy = y - junctionY[junction];
            if (dy >= KERNEL_LOW && dy <= KERNEL_HIGH) view.add(junction);
        }
    }

    private void buildColumn(int column, long key, int x, int z) {
        int count = 0;
        // The buffer is sized for every term matching, then trimmed by copyOf so the cached array
        // holds exactly the matches.
        int[] buffer = new int[pieces.length];
        for (int i = 0; i < pieces.length; i++)
            if (pieceMinY[i] <= pieceMaxY[i] && x >= pieceMinX[i] && x <= pieceMaxX[i]
                    && z >= pieceMinZ[i] && z <= pieceMaxZ[i]) buffer[count++] = i;
        columnPieces[column] = Arrays.copyOf(buffer, count);

        count = 0;
        buffer = new int[junctions.length];
        for (int i = 0; i < junctions.length; i++) {
            int dx = x - junctionX[i], dz = z - junctionZ[i];
            // For example, a junction at source x = 100 covers columns x 88..111, and the same
            // holds on z.
            if (dx >= KERNEL_LOW && dx <= KERNEL_HIGH && dz >= KERNEL_LOW && dz <= KERNEL_HIGH)
                buffer[count++] = i;
        }
        columnJunctions[column] = Arrays.copyOf(buffer, count);

        columnKeys[column] = key;
    }

    /** A replayable list iterator over the selected indices of an item array. */
    private static final class View implements ObjectListIterator<Object> {
        private Object[] items = new Object[0];
        private int[] indices = new int[8];
        private int size, position;

        void reset(Object[] items) {
            this.items = items;
            size = 0;
            position = 0;
            // indices is grown to at least the item count, so add can't overflow. Each select adds
            // an index at most once.
            if (indices.length < items.length) indices = new int[items.length];
        }

        void add(int index) {
            indices[size++] = index;
        }

        @Override
        public boolean hasNext() {
            return position < size;
        }

        @Override
        public Object next() {
            // position only moves within 0..size, and next and previous follow the
            // ObjectListIterator contract of throwing at the ends.
            if (position >= size) throw new NoSuchElementException();
            return items[indices[position++]];
        }

        @Override
        public boolean hasPrevious() {
            return position > 0;
        }

        @Override
        public Object previous() {
            if (position <= 0) throw new NoSuchElementException();
            return items[indices[--position]];
        }

        @Override
        public int nextIndex() {
            return position;
        }

        @Override
        public int previousIndex() {
            return position - 1;
        }

        @Override
        public int back(int n) {
            if (n < 0) return 0;
            // back is clamped to the steps available. For example, position 3 with back(10) moves
            // 3 and returns 3, and a negative n moves nothing.
            int moved = Math.min(n, position);
            position -= moved;
            return moved;
        }

        @Override
        public int skip(int n) {
            if (n < 0) return 0;
            // skip is clamped to the elements remaining. For example, size 5 at position 2 with
            // skip(10) moves 3.
            int moved = Math.min(n, size - position);
            position += moved;
            return moved;
        }
    }
}
