/*
 * Tests two changes to biome lookup. flatSearch builds 150 random biomes from a fixed seed and
 * checks, over 2000 random targets, that findValue returns the same holder as findValueBruteForce.
 * It then reads the tree's last result by reflection to see that it carries a flat index. Finally
 * it checks that a custom distance metric gets the same answer with
 * CoOConfig.vanillaFlatBiomeSearch off and on. biomeCache builds a MultiNoiseBiomeSource over
 * noise it can shift, and checks that a cell asked again keeps its first answer while another
 * cell, or another sampler, is sampled anew.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.datafixers.util.Pair;
import com.wellevo.collections_of_optimizations.core.FlatClimateNode;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The flat climate search against the plain nearest search and its fallback; the biome lookup cache. */
class BiomeClimateLookupTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null);
    }

    @Test
    void theFlatSearchFindsTheNearestBiomeAndLeavesAnotherMetricToVanilla() throws Exception {
        Scenes.flatSearch();
    }

    @Test
    void aSecondLookupOfACellIsAnsweredFromTheCache() {
        Scenes.biomeCache();
    }

    static final class Scenes {
        /**
         * Each biome gets six spans, each starting in [-1, 1) and up to 0.4 wide, plus an offset
         * below 0.1. Seed 42 makes the list the same on every run. Every biome has its own
         * Holder.Reference, so assertSame can tell two biomes apart.
         */
        static Climate.ParameterList<Holder<Biome>> biomes(int count) {
            Random random = new Random(42);
            List<Pair<Climate.ParameterPoint, Holder<Biome>>> values = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                Climate.Parameter[] p = new Climate.Parameter[6];
                for (int k = 0; k < 6; k++) {
                    float a = random.nextFloat() * 2 - 1, b = a + random.nextFloat() * 0.4F;
                    p[k] = Climate.Parameter.span(a, b);
                }
                values.add(Pair.of(Climate.parameters(p[0], p[1], p[2], p[3], p[4], p[5], random.nextFloat() * 0.1F),
                        new Holder.Reference<>(new Biome(null))));
            }
            return new Climate.ParameterList<>(values);
        }

        static Climate.TargetPoint randomTarget(Random random) {
            // Each axis ranges over [-1.2, 1.2). That is wider than any span start, so some
            // targets fall outside every span and test the distance ordering, not just
            // containment.
            return Climate.target(random.nextFloat() * 2.4F - 1.2F, random.nextFloat() * 2.4F - 1.2F, random.nextFloat() * 2.4F - 1.2F,
                    random.nextFloat() * 2.4F - 1.2F, random.nextFloat() * 2.4F - 1.2F, random.nextFloat() * 2.4F - 1.2F);
        }

        static void flatSearch() throws Exception {
            Climate.ParameterList<Holder<Biome>> list = biomes(150);
            Random random = new Random(7);
            for (int i = 0; i < 2000; i++) {
                Climate.TargetPoint target = randomTarget(random);
                // Identity is compared, so the flat search must choose the very same biome as the
                // exhaustive scan, ties included.
                assertSame(list.findValueBruteForce(target), list.findValue(target));
            }
            // index is the private RTree inside the ParameterList, and lastResult is a ThreadLocal
            // on it. After the loop above, the ThreadLocal holds the node from this thread's final
            // search.
            Field index = Climate.ParameterList.class.getDeclaredField("index");
            index.setAccessible(true);
            Object tree = index.get(list);
            Field last = tree.getClass().getDeclaredField("lastResult");
            last.setAccessible(true);
            // The cast succeeds only if the stored node implements FlatClimateNode. A positive
            // coo$flatIndex shows that the last search ran on the flattened tree.
            assertTrue(((FlatClimateNode) ((ThreadLocal<?>) last.get(tree)).get()).coo$flatIndex() > 0, "found in the tree laid out flat");

            // A metric of the game's package-private kind that weighs temperature only: the flat search declines it.
            Method nodeDistance = Class.forName("net.minecraft.world.level.biome.Climate$RTree$Node").getDeclaredMethod("distance", long[].class);
            // The package-private Node.distance is called reflectively because the proxy below
            // must reuse the game's own per-node distance.
            nodeDistance.setAccessible(true);
            Class<?> metricType = Class.forName("net.minecraft.world.level.biome.Climate$DistanceMetric");
            // The proxy implements the package-private DistanceMetric interface. args[0] is the
            // node and args[1] the target's long array. Only the first entry keeps its value; the
            // rest are set to 0 before the node's own distance runs.
            Object temperatureOnly = Proxy.newProxyInstance(metricType.getClassLoader(), new Class<?>[] {metricType}, (proxy, method, args) -> {
                // The array is cloned so the caller's target values are left unchanged for the
                // next node.
                long[] onlyFirst = ((long[]) args[1]).clone();
                for (int k = 1; k < onlyFirst.length; k++) onlyFirst[k] = 0;
                return nodeDistance.invoke(args[0], (Object) onlyFirst);
            });
            // findValueIndex with an explicit metric is not public, so it is reached by reflection
            // to pass the proxy metric in.
            Method findWith = Climate.ParameterList.class.getDeclaredMethod("findValueIndex", Climate.TargetPoint.class, metricType);
            findWith.setAccessible(true);
            for (int i = 0; i < 200; i++) {
                Climate.TargetPoint target = randomTarget(random);
                // Each target is searched with the flat search off to get the plain answer, then
                // on. The flag ends up on after every round.
                CoOConfig.vanillaFlatBiomeSearch = false;
                Object vanilla = findWith.invoke(list, target, temperatureOnly);
                CoOConfig.vanillaFlatBiomeSearch = true;
                // Identity must match, so with an unfamiliar metric the flat search path has to
                // give the same result as the plain search.
                assertSame(vanilla, findWith.invoke(list, target, temperatureOnly));
            }
        }

        static void biomeCache() {
            Climate.ParameterList<Holder<Biome>> list = biomes(40);
            MultiNoiseBiomeSource source = MultiNoiseBiomeSource.createFromList(list);
            // A one-element array lets the noise lambda read a value that the test changes later.
            double[] shift = {0};
            DensityFunction noise = context -> Math.sin(context.blockX() * 0.01 + context.blockZ() * 0.02) + shift[0];
            // All six climate parameters read the same noise, and the spawn target list is empty.
            Climate.Sampler sampler = new Climate.Sampler(noise, noise, noise, noise, noise, noise, List.of());
            // The first lookup of cell (10, 16, -20) is what the later cache checks compare
            // against.
            Holder<Biome> first = source.getNoiseBiome(10, 16, -20, sampler);
            // The noise moves; a cell looked up again keeps its first answer, anything else is sampled anew.
            shift[0] = 0.7;
            // sample plus getNoiseBiome(TargetPoint) computes from the shifted noise directly, so
            // this is the fresh answer for the moved climate.
            Holder<Biome> moved = source.getNoiseBiome(sampler.sample(10, 16, -20));
            // Without a different biome after the shift, the cache assertion below could pass
            // without any cache at all.
            assertNotSame(first, moved);
            assertSame(first, source.getNoiseBiome(10, 16, -20, sampler), "answered from the cache");
            // Cell (11, 16, -20) was never asked before, so it must follow the shifted noise, just
            // as the direct sample does.
            assertSame(source.getNoiseBiome(sampler.sample(11, 16, -20)), source.getNoiseBiome(11, 16, -20, sampler), "another cell");
            Climate.Sampler other = new Climate.Sampler(noise, noise, noise, noise, noise, noise, List.of());
            // A second Sampler over the same noise gets the moved biome, so cached answers are
            // bound to the sampler they came from.
            assertSame(moved, source.getNoiseBiome(10, 16, -20, other), "another sampler");
        }
    }
}
