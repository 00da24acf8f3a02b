/*
 * Copies a vanilla climate R-tree into flat arrays and searches them for the nearest biome value.
 * build reads the vanilla tree through reflected fields and lays the nodes out breadth first, so
 * each node's children sit in one contiguous index range. It stores each node's seven parameter
 * ranges in min and max arrays, then replays the vanilla search on random targets and returns
 * UNUSABLE on any disagreement or failure. The flat search shares the vanilla tree's per-thread
 * last-result slot, seeding each search with that leaf's distance. acceptsMetric allows use per
 * distance metric class only if the metric matches the flat distance on every node.
 */
package com.wellevo.collections_of_optimizations.core;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SplittableRandom;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

import net.minecraft.world.level.biome.Climate;
import net.neoforged.fml.util.ObfuscationReflectionHelper;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A flat copy of a vanilla biome tree for the biome search. The build reads the finished vanilla tree through
 * reflected fields, lays the nodes out breadth first with each subtree's children side by side, and then
 * checks the flat search against the vanilla search over random targets. A tree that disagrees keeps the
 * vanilla search.
 */
public final class FlatClimateTree {

    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");

    //Parameters per node space.
    private static final int PARAMETERS = 7;
    /**
     * Each round runs up to two comparisons, one cold start and one warm start, so a tree is
     * checked with at most 1024 searches.
     */
    private static final int CHECKED_TARGETS = 512;

    //The target parameters, plus one slot that carries the best distance up the recursion.
    private static final ThreadLocal<long[]> SCRATCH = ThreadLocal.withInitial(() -> new long[PARAMETERS + 1]);

    /**
     * Shared marker for trees that could not be flattened. It has no arrays, so only usable() may
     * be called on it.
     */
    public static final FlatClimateTree UNUSABLE = new FlatClimateTree();

    /**
     * Records, per metric class, whether that metric computes the same distance as the flat
     * layout. It is shared across all trees and filled by whichever tree first sees the class.
     */
    private static final Map<Class<?>, Boolean> METRICS = new ConcurrentHashMap<>();

    /**
     * True only while matchesVanilla runs, and reset in its finally block.
     */
    private static volatile boolean checking;

    /**
     * Filled once by reflection() under its lock. reflectionReady and reflectionBroken make the
     * outcome, success or failure, permanent for the run.
     */
    private static Class<?> leafClass;
    private static Field rootField;
    private static Field lastField;
    private static Field childrenField;
    private static Field valueField;
    private static Field spaceField;
    private static Method metricMethod;
    private static Method searchMethod;
    private static boolean reflectionReady;
    private static boolean reflectionBroken;

    /**
     * Node i's range for parameter k sits at i * PARAMETERS + k. For example, node 3, parameter 2
     * is at index 23.
     */
    private final long[] mins;
    private final long[] maxs;
    /**
     * Node i's children are the indices from firstChild[i] to firstChild[i] + childCount[i] - 1. A
     * leaf has a count of 0.
     */
    private final int[] firstChild;
    private final int[] childCount;
    /**
     * Holds the vanilla node objects in flat order, so a last result can be matched to its index
     * by identity.
     */
    private final Object[] nodes;
    /**
     * Set only at leaf indices; inner nodes stay null.
     */
    private final Object[] values;
    /**
     * The vanilla tree's own per-thread last-result holder, so flat and vanilla searches read and
     * write the same slot.
     */
    private final ThreadLocal<Object> last;

    private FlatClimateTree() {
        this.maxs = null;
        this.mins = null;
        this.childCount = null;
        this.firstChild = null;
        this.values = null;
        this.nodes = null;
        this.last = null;
    }

    private FlatClimateTree(List<Object> order, int[] firstChild, int[] childCount, ThreadLocal<Object> last) throws IllegalAccessException {
        int n = order.size();
        this.mins = new long[n * PARAMETERS];
        this.maxs = new long[n * PARAMETERS];
        this.firstChild = firstChild;
        this.childCount = childCount;
        this.nodes = order.toArray();
        this.values = new Object[n];
        this.last = last;
        for (int i = 0; i < n; i++) {
            Object node = nodes[i];
            // Reads all seven ranges of the node's parameter space. A shorter array throws, and
            // build then returns UNUSABLE.
            Climate.Parameter[] space = (Climate.Parameter[]) spaceField.get(node);
            for (int k = 0; k < PARAMETERS; k++) {
                mins[i * PARAMETERS + k] = space[k].min();
                maxs[i * PARAMETERS + k] = space[k].max();
            }
            // Leaves get their value, and their flat index is stamped on the node object for
            // search to verify. A leaf that is not a FlatClimateNode throws ClassCastException,
            // and build gives up on the tree.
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
            if (!reflection()) return UNUSABLE;
            // Calls the real search reflectively so the check can compare against it. A reflective
            // failure becomes an unchecked exception, which is caught below.
            Function<Climate.TargetPoint, Object> vanillaSearch = target -> {
                try {
                    return searchMethod.invoke(tree, target, metric);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            };
            Object root = rootField.get(tree);
            ThreadLocal<Object> last = (ThreadLocal<Object>) lastField.get(tree);

            List<Object> order = new ArrayList<>();
            order.add(root);
            //Breadth first walk, each entry holds the index of the node's first child and its child count.
            List<int[]> ranges = new ArrayList<>();
            // The list grows while it is walked, and each inner node appends all its children at
            // once, so they land side by side. Example: a root with three leaf children gives the
            // order root, A, B, C and the ranges {1,3}, {0,0}, {0,0}, {0,0}.
            for (int i = 0; i < order.size(); i++) {
                Object node = order.get(i);
                // Leaves are told apart by the reflected leaf class, not by child count.
                if (leafClass.isInstance(node)) {
                    ranges.add(new int[]{0, 0});
                    continue;
                }
                Object[] children = (Object[]) childrenField.get(node);
                ranges.add(new int[]{order.size(), children.length});
                for (Object child : children) {
                    order.add(child);
                }
            }
            int[] first = new int[order.size()];
            int[] count = new int[order.size()];
            for (int i = 0; i < first.length; i++) {
                first[i] = ranges.get(i)[0];
                count[i] = ranges.get(i)[1];
            }
            FlatClimateTree flat = new FlatClimateTree(order, first, count, last);
            if (flat.matchesVanilla(vanillaSearch)) {
                return flat;
            }
            LOGGER.warn("Flat biome search disagreed with the vanilla search on a {} entry biome tree, that tree keeps the vanilla search", order.size());
            return UNUSABLE;
        } catch (Throwable e) {
            LOGGER.warn("Flat biome search is off for one biome tree", e);
            return UNUSABLE;
        }
    }

    public boolean usable() {
        return this != UNUSABLE;
    }

    public boolean acceptsMetric(Object metric) {
        Class<?> type = metric.getClass();
        Boolean known = METRICS.get(type);
        // Checked once per class. The answer is cached even when it is false, so later calls
        // return at once.
        if (known == null) {
            known = sameAsNodeDistance(metric);
            METRICS.put(type, known);
            if (!known) {
                LOGGER.info("Biome tree searches through {} keep the vanilla search", type.getName());
            }
        }
        return known;
    }

    /**
     * The tree's own search, squared offset distance as integer fixed point, first found wins any tie a
     * strictly less comparison leaves. Returns null when the stored last result is not a leaf of this tree.
     */
    public Object search(Climate.TargetPoint targetPoint) {
        long[] t = SCRATCH.get();
        t[0] = targetPoint.temperature();
        t[1] = targetPoint.humidity();
        t[2] = targetPoint.continentalness();
        t[3] = targetPoint.erosion();
        t[4] = targetPoint.depth();
        t[5] = targetPoint.weirdness();
        // The seventh slot is compared with each node's seventh range as zero.
        t[6] = 0L;
        //The previous result seeds the search with its distance as the one to beat.
        Object previous = last.get();
        int start = -1;
        long startDistance = Long.MAX_VALUE;
        // A previous result from this layout carries its flat index. The identity check against
        // nodes confirms it belongs to this tree and not to another tree that stamped the same
        // node type.
        if (previous instanceof FlatClimateNode indexed) {
            start = indexed.coo$flatIndex();
            if (start < 0 || start >= nodes.length || nodes[start] != previous) {
                //Not a node of this tree.
                return null;
            }
            // The previous leaf's distance becomes the bound to beat. Only strictly closer leaves
            // replace it, so an equally close leaf keeps the previous answer.
            startDistance = distance(start, t);
        } else if (previous != null) {
            // A last result that is not a stamped node cannot be matched to an index, so the
            // search declines.
            return null;
        }
        // A tree whose root is a leaf has only index 0 to return.
        int leaf = childCount[0] == 0 ? 0 : search(0, t, start, startDistance);
        //Only store the last result when it changed.
        if (nodes[leaf] != previous) {
            last.set(nodes[leaf]);
        }
        return values[leaf];
    }

    /**
     * Allocating variant used by sameAsNodeDistance, which passes a fresh array per target to the
     * metric.
     */
    private static long[] parameters(Climate.TargetPoint targetPoint) {
        return new long[]{targetPoint.temperature(), targetPoint.humidity(), targetPoint.continentalness(), targetPoint.erosion(), targetPoint.depth(), targetPoint.weirdness(), 0L};
    }

    /**
     * Depth first over the children of a node, entering a child only when it is strictly closer than the best
     * distance so far. t[7] hands the best distance back up the recursion.
     */
    private int search(int node, long[] t, int best, long bestDistance) {
        // bestSoFar holds the best distance so far and leaf its index. Both start from the caller's
        // bound, so the incoming best survives only if no child beats bestDistance.
        long bestSoFar = bestDistance;
        int leaf = best;
        int end = firstChild[node] + childCount[node];
        for (int child = firstChild[node]; child < end; child++) {
            long childDistance = distance(child, t);
            // A child whose box is no closer than the current best is skipped. Its box distance
            // serves as the bound for its whole subtree.
            if (bestSoFar <= childDistance) continue;
            int found;
            long foundDistance;
            if (childCount[child] == 0) {
                found = child;
                foundDistance = childDistance;
            } else {
                found = search(child, t, leaf, bestSoFar);
                // The recursive call leaves its best distance in t[7]. That value equals bestSoFar
                // when nothing in the subtree was closer, and the check below then drops the result.
                foundDistance = t[7];
            }
            if (bestSoFar <= foundDistance) continue;
            bestSoFar = foundDistance;
            leaf = found;
        }
        // Written on every return, so the caller reads this level's best right after the call.
        t[7] = bestSoFar;
        return leaf;
    }

    /**
     * The squared distance from the target to the node's parameter space, each parameter adding nothing when
     * the target lies inside its range.
     */
    private long distance(int node, long[] t) {
        int base = node * PARAMETERS;
        long sum = 0L;
        for (int k = 0; k < PARAMETERS; k++) {
            long p = t[k];
            long above = p - maxs[base + k];
            long below = mins[base + k] - p;
            // Example: for a range of 10 to 20, a target of 30 gives above = 10 and adds 100, a
            // target of 5 gives below = 5 and adds 25, and a target of 15 adds 0.
            long d = above > 0L ? above : Math.max(below, 0L);
            sum += d * d;
        }
        return sum;
    }

    /**
     * Compares this search with the vanilla search over random targets, both the result and the stored last
     * result, starting once with no last result and once from a random leaf.
     */
    private boolean matchesVanilla(Function<Climate.TargetPoint, Object> vanillaSearch) {
        // The seed depends only on node count, so the same tree is checked with the same targets
        // on every run.
        SplittableRandom random = new SplittableRandom(0x5eedL ^ nodes.length);
        // The thread's real last result is saved and restored in finally, so the check leaves this
        // thread's slot as it found it.
        Object saved = last.get();
        checking = true;
        try {
            for (int n = 0; n < CHECKED_TARGETS; n++) {
                Climate.TargetPoint targetPoint = randomTarget(random, n);
                // The slot is cleared before each side so both start cold. The last result each
                // side leaves behind is compared as well as the returned value.
                last.set(null);
                Object expected = vanillaSearch.apply(targetPoint);
                Object expectedLeaf = last.get();
                last.set(null);
                Object actual = search(targetPoint);
                if (actual != expected || last.get() != expectedLeaf) {
                    return false;
                }
                //Again with a random leaf as the last result.
                int warmIndex = random.nextInt(nodes.length);
                Object warmStart = nodes[warmIndex];
                if (childCount[warmIndex] == 0) {
                    targetPoint = randomTarget(random, n + 1);
                    last.set(warmStart);
                    expected = vanillaSearch.apply(targetPoint);
                    expectedLeaf = last.get();
                    last.set(warmStart);
                    actual = search(targetPoint);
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

    private Climate.TargetPoint randomTarget(SplittableRandom random, int n) {
        // Even rounds sample the first six parameters inside a random node's box. Odd rounds draw
        // each parameter uniformly from -22000 to 22000 inclusive.
        if ((n & 1) == 0) {
            int node = random.nextInt(nodes.length);
            int base = node * PARAMETERS;
            long[] p = new long[PARAMETERS];
            for (int k = 0; k < PARAMETERS - 1; k++) {
                long lo = mins[base + k];
                long hi = maxs[base + k];
                // nextLong(bound) excludes the bound, hence the plus one. A single-point or
                // inverted range uses lo.
                p[k] = hi > lo ? lo + random.nextLong(hi - lo + 1L) : lo;
            }
            return new Climate.TargetPoint(p[0], p[1], p[2], p[3], p[4], p[5]);
        }
        return new Climate.TargetPoint(random.nextLong(-22000L, 22001L),
                random.nextLong(-22000L, 22001L),
                random.nextLong(-22000L, 22001L),
                random.nextLong(-22000L, 22001L),
                random.nextLong(-22000L, 22001L),
                random.nextLong(-22000L, 22001L));
    }

    private boolean sameAsNodeDistance(Object metric) {
        try {
            // Checks four targets, two sampled from boxes and two uniform, on every node. Any
            // exception from the metric counts as a mismatch.
            SplittableRandom random = new SplittableRandom(nodes.length);
            for (int n = 0; n < 4; n++) {
                long[] t = parameters(randomTarget(random, n));
                for (int i = 0; i < nodes.length; i++) {
                    long expected = distance(i, t);
                    long actual = (long) metricMethod.invoke(metric, nodes[i], t);
                    if (actual != expected) {
                        return false;
                    }
                }
            }
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Synchronized so that concurrent builds set the static fields exactly once.
     */
    private static synchronized boolean reflection() {
        if (reflectionReady) return true;
        if (reflectionBroken) return false;
        try {
            Class<?> tree = Class.forName("net.minecraft.world.level.biome.Climate$RTree");
            Class<?> node = Class.forName("net.minecraft.world.level.biome.Climate$RTree$Node");
            Class<?> subTree = Class.forName("net.minecraft.world.level.biome.Climate$RTree$SubTree");
            leafClass = Class.forName("net.minecraft.world.level.biome.Climate$RTree$Leaf");
            rootField = ObfuscationReflectionHelper.findField(tree, "root");
            lastField = ObfuscationReflectionHelper.findField(tree, "lastResult");
            childrenField = ObfuscationReflectionHelper.findField(subTree, "children");
            valueField = ObfuscationReflectionHelper.findField(leafClass, "value");
            spaceField = ObfuscationReflectionHelper.findField(node, "parameterSpace");
            Class<?> metric = Class.forName("net.minecraft.world.level.biome.Climate$DistanceMetric");
            // The metric's abstract method is taken as its distance function and found by modifier
            // rather than by name. If there is none, setAccessible throws and reflection is marked
            // broken.
            for (Method m : metric.getDeclaredMethods()) {
                if (Modifier.isAbstract(m.getModifiers())) {
                    metricMethod = m;
                }
            }
            metricMethod.setAccessible(true);
            searchMethod = ObfuscationReflectionHelper.findMethod(tree, "search", Climate.TargetPoint.class, metric);
            reflectionReady = true;
            return true;
        } catch (Throwable e) {
            reflectionBroken = true;
            LOGGER.warn("Flat biome search is off, the biome tree did not look as expected", e);
            return false;
        }
    }
}
