// Stand-in for Minecraft's Climate: only the members this mod calls.
package net.minecraft.world.level.biome;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.world.level.levelgen.DensityFunction;

/** Climate parameters and the biome search over them, as the game has them. */
public class Climate {
    public static long quantizeCoord(float coord) {
        return (long) (coord * 10000.0F);
    }

    public static TargetPoint target(float temperature, float humidity, float continentalness, float erosion, float depth, float weirdness) {
        return new TargetPoint(quantizeCoord(temperature), quantizeCoord(humidity), quantizeCoord(continentalness),
                quantizeCoord(erosion), quantizeCoord(depth), quantizeCoord(weirdness));
    }

    public static ParameterPoint parameters(Parameter temperature, Parameter humidity, Parameter continentalness,
                                            Parameter erosion, Parameter depth, Parameter weirdness, float offset) {
        return new ParameterPoint(temperature, humidity, continentalness, erosion, depth, weirdness, quantizeCoord(offset));
    }

    /** A range of one parameter. */
    public record Parameter(long min, long max) {
        public static Parameter span(float min, float max) {
            // The game throws an IllegalArgumentException when min is greater than max; this stub
            // builds the inverted range without a check.
            return new Parameter(quantizeCoord(min), quantizeCoord(max));
        }

        public long distance(long point) {
            long above = point - max;
            long below = min - point;
            return above > 0L ? above : Math.max(below, 0L);
        }

        public Parameter span(Parameter other) {
            return other == null ? this : new Parameter(Math.min(min, other.min()), Math.max(max, other.max()));
        }
    }

    /** A biome's place in climate space. */
    public record ParameterPoint(Parameter temperature, Parameter humidity, Parameter continentalness, Parameter erosion,
                                 Parameter depth, Parameter weirdness, long offset) {
        long fitness(TargetPoint point) {
            return square(temperature.distance(point.temperature)) + square(humidity.distance(point.humidity))
                    + square(continentalness.distance(point.continentalness)) + square(erosion.distance(point.erosion))
                    + square(depth.distance(point.depth)) + square(weirdness.distance(point.weirdness)) + square(offset);
        }

        protected List<Parameter> parameterSpace() {
            return List.of(temperature, humidity, continentalness, erosion, depth, weirdness, new Parameter(offset, offset));
        }
    }

    /** A point sampled from the noise. */
    public record TargetPoint(long temperature, long humidity, long continentalness, long erosion, long depth, long weirdness) {
        protected long[] toParameterArray() {
            return new long[]{temperature, humidity, continentalness, erosion, depth, weirdness, 0L};
        }
    }

    /** The six climate noises. */
    public record Sampler(DensityFunction temperature, DensityFunction humidity, DensityFunction continentalness,
                          DensityFunction erosion, DensityFunction depth, DensityFunction weirdness, List<ParameterPoint> spawnTarget) {
        public TargetPoint sample(int x, int y, int z) {
            DensityFunction.SinglePointContext context = new DensityFunction.SinglePointContext(x << 2, y << 2, z << 2);
            return target((float) temperature.compute(context), (float) humidity.compute(context),
                    (float) continentalness.compute(context), (float) erosion.compute(context),
                    (float) depth.compute(context), (float) weirdness.compute(context));
        }
    }

    /** Biomes by climate, searched through an R-tree. */
    public static class ParameterList<T> {
        private final List<Pair<ParameterPoint, T>> values;
        private final RTree<T> index;

        public static <T> Codec<ParameterList<T>> codec(MapCodec<T> entryCodec) {
            // Returns null in this stub, whereas the game builds a working list codec from the
            // entry codec.
            return null;
        }

        public ParameterList(List<Pair<ParameterPoint, T>> values) {
            this.values = values;
            this.index = RTree.create(values);
        }

        public List<Pair<ParameterPoint, T>> values() {
            return values;
        }

        public T findValue(TargetPoint point) {
            return findValueIndex(point);
        }

        public T findValueBruteForce(TargetPoint point) {
            long best = Long.MAX_VALUE;
            T value = values.get(0).getSecond();
            for (Pair<ParameterPoint, T> pair : values) {
                long fitness = pair.getFirst().fitness(point);
                if (fitness < best) {
                    best = fitness;
                    value = pair.getSecond();
                }
            }
            return value;
        }

        public T findValueIndex(TargetPoint point) {
            return findValueIndex(point, RTree.Node::distance);
        }

        protected T findValueIndex(TargetPoint point, DistanceMetric<T> metric) {
            return index.search(point, metric);
        }
    }

    interface DistanceMetric<T> {
        long distance(RTree.Node<T> node, long[] values);
    }

    private static long square(long value) {
        return value * value;
    }

    protected static final class RTree<T> {
        private static final int CHILDREN_PER_NODE = 6;
        private final Node<T> root;
        private final ThreadLocal<Leaf<T>> lastResult = new ThreadLocal<>();

        private RTree(Node<T> root) {
            this.root = root;
        }

        public static <T> RTree<T> create(List<Pair<ParameterPoint, T>> values) {
            if (values.isEmpty()) throw new IllegalArgumentException("Need at least one value to build the search tree.");
            int size = values.get(0).getFirst().parameterSpace().size();
            if (size != 7) throw new IllegalStateException("Expecting parameter space to be 7, got " + size);
            List<Leaf<T>> leaves = values.stream().map(p -> new Leaf<>(p.getFirst(), p.getSecond())).collect(Collectors.toCollection(ArrayList::new));
            return new RTree<>(build(size, leaves));
        }

        private static <T> Node<T> build(int size, List<? extends Node<T>> children) {
            if (children.isEmpty()) throw new IllegalStateException("Need at least one child to build a node");
            if (children.size() == 1) return children.get(0);
            if (children.size() <= CHILDREN_PER_NODE) {
                children.sort(Comparator.comparingLong(node -> {
                    long sum = 0L;
                    for (int k = 0; k < size; k++) {
                        Parameter p = node.parameterSpace[k];
                        sum += Math.abs((p.min() + p.max()) / 2L);
                    }
                    return sum;
                }));
                return new SubTree<>(children);
            }
            long bestCost = Long.MAX_VALUE;
            int bestDim = -1;
            List<SubTree<T>> best = null;
            for (int dim = 0; dim < size; dim++) {
                sort(children, size, dim, false);
                List<SubTree<T>> buckets = bucketize(children);
                long cost = 0L;
                for (SubTree<T> bucket : buckets) cost += cost(bucket.parameterSpace);
                if (bestCost > cost) {
                    bestCost = cost;
                    bestDim = dim;
                    best = buckets;
                }
            }
            sort(best, size, bestDim, true);
            return new SubTree<>(best.stream().map(bucket -> build(size, Arrays.asList(bucket.children))).collect(Collectors.toList()));
        }

        private static <T> void sort(List<? extends Node<T>> children, int size, int dim, boolean absolute) {
            Comparator<Node<T>> comparator = comparator(dim, absolute);
            for (int i = 1; i < size; i++) comparator = comparator.thenComparing(comparator((dim + i) % size, absolute));
            children.sort(comparator);
        }

        private static <T> Comparator<Node<T>> comparator(int index, boolean absolute) {
            return Comparator.comparingLong(node -> {
                Parameter p = node.parameterSpace[index];
                long mid = (p.min() + p.max()) / 2L;
                return absolute ? Math.abs(mid) : mid;
            });
        }

        private static <T> List<SubTree<T>> bucketize(List<? extends Node<T>> nodes) {
            List<SubTree<T>> buckets = new ArrayList<>();
            List<Node<T>> bucket = new ArrayList<>();
            int per = (int) Math.pow(CHILDREN_PER_NODE, Math.floor(Math.log(nodes.size() - 0.01) / Math.log(CHILDREN_PER_NODE)));
            for (Node<T> node : nodes) {
                bucket.add(node);
                if (bucket.size() >= per) {
                    buckets.add(new SubTree<>(bucket));
                    bucket = new ArrayList<>();
                }
            }
            if (!bucket.isEmpty()) buckets.add(new SubTree<>(bucket));
            return buckets;
        }

        private static long cost(Parameter[] parameters) {
            long sum = 0L;
            for (Parameter p : parameters) sum += Math.abs(p.max() - p.min());
            return sum;
        }

        static <T> List<Parameter> buildParameterSpace(List<? extends Node<T>> children) {
            // The game throws on an empty child list here; this stub returns seven nulls, though
            // build rejects empty lists before reaching this.
            List<Parameter> space = new ArrayList<>();
            for (int k = 0; k < 7; k++) space.add(null);
            for (Node<T> node : children)
                for (int k = 0; k < 7; k++) space.set(k, node.parameterSpace[k].span(space.get(k)));
            return space;
        }

        public T search(TargetPoint point, DistanceMetric<T> metric) {
            Leaf<T> leaf = root.search(point.toParameterArray(), lastResult.get(), metric);
            lastResult.set(leaf);
            return leaf.value;
        }

        abstract static class Node<T> {
            protected final Parameter[] parameterSpace;

            protected Node(List<Parameter> parameters) {
                this.parameterSpace = parameters.toArray(new Parameter[0]);
            }

            protected abstract Leaf<T> search(long[] values, Leaf<T> leaf, DistanceMetric<T> metric);

            protected long distance(long[] values) {
                long sum = 0L;
                for (int k = 0; k < 7; k++) sum += square(parameterSpace[k].distance(values[k]));
                return sum;
            }
        }

        static final class Leaf<T> extends Node<T> {
            final T value;

            Leaf(ParameterPoint point, T value) {
                super(point.parameterSpace());
                this.value = value;
            }

            @Override
            protected Leaf<T> search(long[] values, Leaf<T> leaf, DistanceMetric<T> metric) {
                return this;
            }
        }

        static final class SubTree<T> extends Node<T> {
            final Node<T>[] children;

            protected SubTree(List<? extends Node<T>> children) {
                this(buildParameterSpace(children), children);
            }

            @SuppressWarnings("unchecked")
            protected SubTree(List<Parameter> space, List<? extends Node<T>> children) {
                super(space);
                this.children = children.toArray(new Node[0]);
            }

            @Override
            protected Leaf<T> search(long[] values, Leaf<T> leaf, DistanceMetric<T> metric) {
                long best = leaf == null ? Long.MAX_VALUE : metric.distance(leaf, values);
                Leaf<T> found = leaf;
                for (Node<T> node : children) {
                    long distance = metric.distance(node, values);
                    if (best > distance) {
                        Leaf<T> candidate = node.search(values, found, metric);
                        long candidateDistance = node == candidate ? distance : metric.distance(candidate, values);
                        if (best > candidateDistance) {
                            best = candidateDistance;
                            found = candidate;
                        }
                    }
                }
                return found;
            }
        }
    }
    private Climate() {}
}
