package com.wellevo.collections_of_optimizations.core;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.SplittableRandom;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import net.minecraft.world.level.biome.Climate;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Biome search over a Climate.RTree laid out in flat arrays.
 *
 * The tree's nodes are copied breadth-first into arrays of box bounds and child ranges, and the
 * nearest leaf is found by a walk over those arrays. Before a flat tree is used it is compared
 * against the vanilla search on a set of random targets; a tree that disagrees keeps the vanilla
 * search.
 */
public final class FlatClimateTree {

    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");

    /**
     * Node boxes have seven parameters. Targets supply six, and the seventh is compared against 0.
     */
    private static final int PARAMETERS = 7;
    // Random targets compared against the vanilla search before a tree is used.
    private static final int CHECKED_TARGETS = 512;

    /**
     * Per-thread search state, reused so the search does not allocate.
     * Cached partial distances are kept for up to four recent (tree, climate) pairs.
     */
    private static final class Scratch {

        // Number of cached (tree, climate) columns.
        private static final int COLUMNS = 4;

        // Per column: the stamp each node's cached sum was written under, and the sums.
        // An entry is valid only while its stamp equals the column's current stamp,
        // so nothing needs clearing between targets.
        private final int[][] columnStamps = new int[COLUMNS][0];
        private final long[][] columnSums = new long[COLUMNS][];
        private final int[] columnStamp = new int[COLUMNS];
        // The climate each column was computed for, five values apiece (depth excluded).
        private final long[] climate = new long[COLUMNS * 5];
        // The id of the tree each column was computed for.
        private final int[] trees = new int[COLUMNS];
        // Which column is replaced next when none matches.
        private int next;
        private int lastStamp;

        int[] stamps;
        long[] sums;
        int stamp;

        // The climate of the target being searched.
        long temperature;
        long humidity;
        long continentalness;
        long erosion;
        long depth;
        long weirdness;
        // Best distance found by the last recursive walk.
        long found;

        /**
         * Loads the target's climate and selects the column cached for this tree and climate,
         * or takes over the next column and starts a new stamp for it.
         */
        void select(FlatClimateTree tree, Climate.TargetPoint target) {
            temperature = target.f_187003_();
            humidity = target.f_187004_();
            continentalness = target.f_187005_();
            erosion = target.f_187006_();
            depth = target.f_187007_();
            weirdness = target.f_187008_();

            int column = -1;
            for (int c = 0; c < COLUMNS; c++) {
                int at = c * 5;
                if (trees[c] == tree.id
                        && climate[at] == temperature && climate[at + 1] == humidity
                        && climate[at + 2] == continentalness && climate[at + 3] == erosion
                        && climate[at + 4] == weirdness) {
                    column = c;
                    break;
                }
            }
            if (column < 0) {
                column = next;
                // Columns are replaced in turn, oldest first.
                next = (next + 1) % COLUMNS;
                int at = column * 5;
                climate[at] = temperature;
                climate[at + 1] = humidity;
                climate[at + 2] = continentalness;
                climate[at + 3] = erosion;
                climate[at + 4] = weirdness;
                trees[column] = tree.id;
                // Arrays only grow. A smaller tree reusing a column keeps the larger arrays, and
                // extra entries are never read.
                if (columnStamps[column].length < tree.nodes.length) {
                    columnStamps[column] = new int[tree.nodes.length];
                    columnSums[column] = new long[tree.nodes.length];
                }
                // Stamps start at 1 because fresh arrays hold 0. Each selection takes a new stamp,
                // so entries left by any earlier tree or climate in this column never match.
                if (++lastStamp == 0) {
                    // The stamp counter wrapped: clear all stamps so old entries cannot match.
                    for (int[] s : columnStamps) {
                        Arrays.fill(s, 0);
                    }
                    // With every stamp cleared, a column must not match on climate alone. Tree ids
                    // start at 1, so a 0 here matches no tree until the column is taken over
                    // again.
                    Arrays.fill(trees, 0);
                    trees[column] = tree.id;
                    lastStamp = 1;
                }
                columnStamp[column] = lastStamp;
            }
            stamps = columnStamps[column];
            sums = columnSums[column];
            stamp = columnStamp[column];
        }
    }

    // Ids tell the trees apart in the per-thread column cache.
    private static final AtomicInteger IDS = new AtomicInteger();

    private static final ThreadLocal<Scratch> SCRATCH = ThreadLocal.withInitial(Scratch::new);
    /**
     * ids start at 1, UNUSABLE included, so 0 is never a tree id.
     */
    private final int id = IDS.incrementAndGet();

    /** Marker for a tree that keeps the vanilla search. */
    public static final FlatClimateTree UNUSABLE = new FlatClimateTree();

    // Per metric class: whether it agrees with this class's box distance.
    private static final Map<Class<?>, Boolean> METRICS = new ConcurrentHashMap<>();
    // Set while a tree is being checked against the vanilla search.
    private static volatile boolean checking;
    // The metric class that last passed the check.
    private static Class<?> accepted;

    // Reflection is resolved once, on first use.
    private static Class<?> leafClass;
    private static Field rootField;
    private static Field lastField;
    private static Field childrenField;
    private static Field valueField;
    private static Field spaceField;
    private static Method metricMethod;
    private static Method searchMethod;
    private static boolean reflectionReady;
    // Once reflection has failed, stop trying and keep the vanilla search.
    private static boolean reflectionBroken;

    // Per node, PARAMETERS consecutive entries of the node space's minima and maxima.
    private final long[] mins;
    private final long[] maxs;

    // Tree structure: node i has children firstChild[i] .. firstChild[i] + childCount[i] - 1.
    // Leaves have none.
    private final int[] firstChild;
    private final int[] childCount;

    // One entry per node: the tree node itself and, for leaves, its value.
    private final Object[] nodes;
    private final Object[] values;

    // The tree's own last-leaf holder, shared with the vanilla search.
    private final java.lang.ThreadLocal<Object> last;

    private FlatClimateTree() {
        maxs = null;
        mins = null;
        childCount = null;
        firstChild = null;
        values = null;
        nodes = null;
        last = null;
    }

    /** Builds the arrays from the nodes in breadth-first order (parents before children). */
    private FlatClimateTree(List<Object> order, int[] firstChild, int[] childCount, java.lang.ThreadLocal<Object> last)
            throws IllegalAccessException {
        int n = order.size();
        mins = new long[n * PARAMETERS];
        maxs = new long[n * PARAMETERS];
        this.firstChild = firstChild;
        this.childCount = childCount;
        nodes = order.toArray();
        values = new Object[n];
        this.last = last;

        for (int i = 0; i < n; i++) {
            Object node = nodes[i];

            // The space must have at least PARAMETERS entries, or the copy fails and build falls
            // back.
            Climate.Parameter[] space = (Climate.Parameter[]) spaceField.get(node);
            for (int k = 0; k < PARAMETERS; k++) {
                mins[i * PARAMETERS + k] = space[k].f_186813_();
                maxs[i * PARAMETERS + k] = space[k].f_186814_();
            }

            if (childCount[i] == 0) {
                values[i] = valueField.get(node);
                ((FlatClimateNode) node).coo$setFlatIndex(i);
            }
        }
    }

    public static boolean checking() {
        return checking;
    }

    public static FlatClimateTree build(Object tree, Object metric) {
        try {
            if (!reflection()) {
                return UNUSABLE;
            }
            // The tree as vanilla would search it, with the metric it was asked with.
            Function<Climate.TargetPoint, Object> vanillaSearch = target -> {
                try {
                    // ReflectiveOperationException is wrapped unchecked to fit Function, and build
                    // catches it.
                    return searchMethod.invoke(tree, target, metric);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            };

            Object root = rootField.get(tree);
            java.lang.ThreadLocal<Object> last = (java.lang.ThreadLocal<Object>) lastField.get(tree);

            List<Object> order = new ArrayList<>();
            order.add(root);
            // children as {first, count} ranges, added in breadth-first order
            List<int[]> ranges = new ArrayList<>();
            for (int i = 0; i < order.size(); i++) {
                Object node = order.get(i);
                if (leafClass.isInstance(node)) {
                    ranges.add(new int[] { 0, 0 });
                } else {
                    Object[] children = (Object[]) childrenField.get(node);
                    // All of a node's children are appended together, so they take the contiguous
                    // range starting at the current list size. Node 0 is always the root.
                    ranges.add(new int[] { order.size(), children.length });
                    for (Object child : children) {
                        order.add(child);
                    }
                }
            }
            int[] firstChild = new int[order.size()];
            int[] childCount = new int[order.size()];
            for (int i = 0; i < firstChild.length; i++) {
                firstChild[i] = ranges.get(i)[0];
                childCount[i] = ranges.get(i)[1];
            }

            FlatClimateTree flat = new FlatClimateTree(order, firstChild, childCount, last);
            if (flat.matchesVanilla(vanillaSearch)) {
                return flat;
            }
            LOGGER.warn("Flat biome search disagreed with the vanilla search on a {} entry biome tree, that tree keeps the vanilla search", order.size());
            return UNUSABLE;
        } catch (Throwable t) {
            LOGGER.warn("Flat biome search is off for one biome tree", t);
            return UNUSABLE;
        }
    }

    public boolean usable() {
        return this != UNUSABLE;
    }

    /** Whether the given metric agrees with this tree's box distance. */
    public boolean acceptsMetric(Object metric) {
        Class<?> type = metric.getClass();
        // The common case: the same metric class that last passed
        if (type == accepted) {
            return true;
        }
        Boolean known = METRICS.get(type);
        if (known == null) {
            known = sameAsNodeDistance(metric);
            // The result is measured on this tree's nodes, but it is cached per class and reused
            // for every tree.
            METRICS.put(type, known);
            if (!known) {
                LOGGER.info("Biome tree searches through {} keep the vanilla search", type.getName());
            }
        }
        if (known) {
            accepted = type;
        }
        return known;
    }

    /** The leaf value nearest to {@code target}, or null when the vanilla search should answer instead. */
    public Object search(Climate.TargetPoint target) {
        Scratch s = SCRATCH.get();
        s.select(this, target);
        Object previous = last.get();

        // The caller's last leaf on this tree, if any, is the starting bound to beat.
        int start = -1;
        long startDistance = Long.MAX_VALUE;
        if (previous instanceof FlatClimateNode flat) {
            start = flat.coo$flatIndex();
            // A leaf stores one index, set by whichever tree was built last with it, so the index
            // must also point back to this very node.
            if (start < 0 || start >= nodes.length || nodes[start] != previous) {
                // the leaf is not on this tree: let vanilla answer
                return null;
            }
            startDistance = distance(start, s);
        } else if (previous != null) {
            // a leaf that is not ours: leave the call to its tree
            return null;
        }

        // A root with no children is itself the only leaf.
        int leaf = childCount[0] == 0 ? 0 : search(0, s, start, startDistance);
        // Update the last leaf as the vanilla search does.
        if (nodes[leaf] != previous) {
            last.set(nodes[leaf]);
        }
        return values[leaf];
    }

    private static long[] parameters(Climate.TargetPoint t) {
        return new long[] {
                t.f_187003_(), t.f_187004_(), t.f_187005_(), t.f_187006_(), t.f_187007_(), t.f_187008_(),
                // the seventh parameter is compared against 0
                0L
        };
    }

    /** Nearest leaf under {@code node}, starting from {@code best} at distance {@code bestDistance}; its distance goes to {@code s.found}. */
    private int search(int node, Scratch s, int best, long bestDistance) {
        long bestSoFar = bestDistance;
        int leaf = best;
        int end = firstChild[node] + childCount[node];
        for (int child = firstChild[node]; child < end; child++) {
            long childDistance = distance(child, s);
            // Strict comparison: a node at a distance equal to the best so far is skipped. The
            // leaf found first, or the starting leaf, wins ties.
            if (bestSoFar > childDistance) {
                int subtreeLeaf;
                long subtreeDistance;
                if (childCount[child] == 0) {
                    subtreeLeaf = child;
                    subtreeDistance = childDistance;
                } else {
                    // The child's subtree starts from the current best, so it prunes against it.
                    // When nothing nearer is found it returns that same leaf and distance.
                    subtreeLeaf = search(child, s, leaf, bestSoFar);
                    subtreeDistance = s.found;
                }
                if (bestSoFar > subtreeDistance) {
                    bestSoFar = subtreeDistance;
                    leaf = subtreeLeaf;
                }
            }
        }
        // The caller reads this right after the recursive call returns, before any other search
        // can overwrite it.
        s.found = bestSoFar;
        return leaf;
    }

    // Squared distance of a node's box to the selected target.
    // Every term but depth is cached per column; depth is added on each call.
    private long distance(int node, Scratch s) {
        int base = node * PARAMETERS;
        long sum;
        if (s.stamps[node] == s.stamp) {
            sum = s.sums[node];
        } else {
            sum = squared(base, s.temperature)
                    + squared(base + 1, s.humidity)
                    + squared(base + 2, s.continentalness)
                    + squared(base + 3, s.erosion)
                    + squared(base + 5, s.weirdness)
                    // the seventh parameter is compared against 0
                    + squared(base + 6, 0);
            s.stamps[node] = s.stamp;
            s.sums[node] = sum;
        }
        // depth is not part of the column key
        return sum + squared(base + 4, s.depth);
    }

    // Squared distance of a node's box to the given parameter values.
    private long distance(int node, long[] t) {
        int base = node * PARAMETERS;
        long sum = 0L;
        for (int k = 0; k < PARAMETERS; k++) {
            long p = t[k];
            long above = p - maxs[base + k];
            long below = mins[base + k] - p;
            // Only one of above and below can be positive. A point inside the box contributes 0.
            long d = above > 0L ? above : Math.max(below, 0L);
            sum += d * d;
        }
        return sum;
    }

    // Squared distance of p to the interval at index.
    private long squared(int index, long p) {
        // Example: interval [-1000, 500]. p = 800 gives 300, so 90000. p = -1500 gives 500, so
        // 250000. Any p inside gives 0.
        long above = p - maxs[index];
        long below = mins[index] - p;
        long d = above > 0L ? above : Math.max(below, 0L);
        return d * d;
    }

    /**
     * Compares this tree against the vanilla search on random targets, on the same targets at a
     * random depth, and on searches started from a random leaf.
     *
     * The calling thread's last leaf is restored before returning.
     */
    private boolean matchesVanilla(Function<Climate.TargetPoint, Object> vanillaSearch) {
        // The seed depends only on node count, so the same tree always gets the same targets.
        SplittableRandom random = new SplittableRandom(0x5eedL ^ nodes.length);
        // The check overwrites this thread's last leaf, so it is put back in the finally block.
        Object saved = last.get();
        // checking() reports this flag while the check runs.
        checking = true;
        try {
            for (int n = 0; n < CHECKED_TARGETS; n++) {
                Climate.TargetPoint target = randomTarget(random, n);
                // both searches start from no leaf
                last.set(null);
                Object expected = vanillaSearch.apply(target);
                Object expectedLeaf = last.get();
                last.set(null);
                Object actual = search(target);
                // Both the returned value and the last-leaf holder are compared by identity.
                // Search order and tie handling must match exactly, not just the distance.
                if (actual != expected || last.get() != expectedLeaf) {
                    return false;
                }

                // the same climate at a random depth
                Climate.TargetPoint below = new Climate.TargetPoint(
                        target.f_187003_(),
                        target.f_187004_(),
                        target.f_187005_(),
                        target.f_187006_(),
                        random.nextLong(-22_000L, 22_001L),
                        target.f_187008_()
                );
                last.set(null);
                expected = vanillaSearch.apply(below);
                expectedLeaf = last.get();
                last.set(null);
                if (search(below) != expected || last.get() != expectedLeaf) {
                    return false;
                }

                // a search started from a random leaf as the last result
                int warmIndex = random.nextInt(nodes.length);
                // Only leaves can be a last result, so a draw that lands on an inner node skips
                // this check for that round.
                if (childCount[warmIndex] == 0) {
                    // n + 1 has the opposite parity, so the warm search uses the other kind of
                    // target than the first check.
                    Climate.TargetPoint next = randomTarget(random, n + 1);
                    last.set(nodes[warmIndex]);
                    expected = vanillaSearch.apply(next);
                    expectedLeaf = last.get();
                    last.set(nodes[warmIndex]);
                    actual = search(next);
                    if (actual != expected || last.get() != expectedLeaf) {
                        return false;
                    }
                }
            }
            return true;
        } finally {
            checking = false;
            last.set(saved);
        }
    }

    /**
     * Even {@code n}: a point inside a random node's box. Odd {@code n}: a uniform point in
     * [-22000, 22000] on every parameter.
     */
    private Climate.TargetPoint randomTarget(SplittableRandom random, int n) {
        if ((n & 1) == 0) {
            // Any node is picked, inner nodes included, so the point lies inside that node's box.
            int node = random.nextInt(nodes.length);
            int base = node * PARAMETERS;
            long[] p = new long[PARAMETERS];
            // Only six values are drawn. The seventh box parameter has no target value. Example:
            // lo = -100, hi = 100 draws from [-100, 100].
            for (int k = 0; k < PARAMETERS - 1; k++) {
                long lo = mins[base + k];
                long hi = maxs[base + k];
                p[k] = hi > lo ? lo + random.nextLong(hi - lo + 1) : lo;
            }
            return new Climate.TargetPoint(p[0], p[1], p[2], p[3], p[4], p[5]);
        }
        return new Climate.TargetPoint(
                random.nextLong(-22_000L, 22_001L),
                random.nextLong(-22_000L, 22_001L),
                random.nextLong(-22_000L, 22_001L),
                random.nextLong(-22_000L, 22_001L),
                random.nextLong(-22_000L, 22_001L),
                random.nextLong(-22_000L, 22_001L)
        );
    }

    /** Whether the metric gives the same distance as this tree's box distance for every node on a few targets. */
    private boolean sameAsNodeDistance(Object metric) {
        try {
            SplittableRandom random = new SplittableRandom(nodes.length);
            for (int n = 0; n < 4; n++) {
                long[] t = parameters(randomTarget(random, n));
                for (int i = 0; i < nodes.length; i++) {
                    long expected = distance(i, t);
                    // The metric is called with the node and seven values, the last being 0, as
                    // the box distance expects.
                    long actual = (long) metricMethod.invoke(metric, nodes[i], t);
                    if (actual != expected) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Throwable t) {
            // A metric that throws is treated as disagreeing, and its class keeps the vanilla
            // search.
            return false;
        }
    }

    private static synchronized boolean reflection() {
        if (reflectionReady) {
            return true;
        }
        if (reflectionBroken) {
            return false;
        }
        try {
            Class<?> tree = Class.forName("net.minecraft.world.level.biome.Climate$RTree");
            Class<?> node = Class.forName("net.minecraft.world.level.biome.Climate$RTree$Node");
            Class<?> subTree = Class.forName("net.minecraft.world.level.biome.Climate$RTree$SubTree");
            leafClass = Class.forName("net.minecraft.world.level.biome.Climate$RTree$Leaf");

            rootField = ObfuscationReflectionHelper.findField(tree, "f_186910_");
            lastField = ObfuscationReflectionHelper.findField(tree, "f_186911_");
            childrenField = ObfuscationReflectionHelper.findField(subTree, "f_186965_");
            valueField = ObfuscationReflectionHelper.findField(leafClass, "f_186948_");
            spaceField = ObfuscationReflectionHelper.findField(node, "f_186956_");

            // the metric interface's abstract method, found without relying on its name
            Class<?> metric = Class.forName("net.minecraft.world.level.biome.Climate$DistanceMetric");
            for (Method m : metric.getDeclaredMethods()) {
                // If several abstract methods were declared, the last one seen is kept.
                if (Modifier.isAbstract(m.getModifiers())) {
                    metricMethod = m;
                }
            }
            metricMethod.setAccessible(true);
            searchMethod = ObfuscationReflectionHelper.findMethod(tree, "m_186930_",
                    Climate.TargetPoint.class, metric);

            reflectionReady = true;
            return true;
        } catch (Throwable t) {
            // Reflection is tried once. After a failure, every later build returns UNUSABLE
            // without retrying.
            reflectionBroken = true;
            LOGGER.warn("Flat biome search is off, the biome tree did not look as expected", t);
            return false;
        }
    }
}
