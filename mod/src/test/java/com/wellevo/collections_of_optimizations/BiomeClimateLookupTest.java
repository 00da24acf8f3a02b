package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.datafixers.util.Pair;
import com.wellevo.collections_of_optimizations.core.BiomeLookupCache;
import com.wellevo.collections_of_optimizations.core.FlatClimateTree;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The flat climate search against the plain nearest search, its fallback, and the biome lookup cache. */
class BiomeClimateLookupTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null);
    }

    @Test
    void flatSearchFindsWhatThePlainNearestSearchFinds() {
        Scenes.flatSearchAgrees();
    }

    @Test
    void aTreeOrMetricTheFlatSearchDisagreesWithKeepsTheVanillaSearch() throws Exception {
        Scenes.mismatchFallsBack();
    }

    @Test
    void aSecondLookupOfACellIsAnsweredWithoutTheSampler() {
        Scenes.biomeCache();
    }

    static final class Scenes {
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
            return Climate.target(random.nextFloat() * 2.4F - 1.2F, random.nextFloat() * 2.4F - 1.2F, random.nextFloat() * 2.4F - 1.2F,
                    random.nextFloat() * 2.4F - 1.2F, random.nextFloat() * 2.4F - 1.2F, random.nextFloat() * 2.4F - 1.2F);
        }

        static void flatSearchAgrees() {
            Climate.ParameterList<Holder<Biome>> list = biomes(150);
            Random random = new Random(7);
            for (int i = 0; i < 2000; i++) {
                Climate.TargetPoint target = randomTarget(random);
                assertSame(list.findValueBruteForce(target), list.findValue(target));
            }
        }

        /** A distance metric of the game's package-private kind, answering through the given function. */
        static Object metric(java.util.function.BiFunction<Object, long[], Long> distance) throws Exception {
            Class<?> type = Class.forName("net.minecraft.world.level.biome.Climate$DistanceMetric");
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                    (proxy, method, args) -> method.getName().equals("distance") ? distance.apply(args[0], (long[]) args[1]) : null);
        }

        static void mismatchFallsBack() throws Exception {
            Climate.ParameterList<Holder<Biome>> list = biomes(60);
            Field index = Climate.ParameterList.class.getDeclaredField("index");
            index.setAccessible(true);
            Object tree = index.get(list);
            Method nodeDistance = Class.forName("net.minecraft.world.level.biome.Climate$RTree$Node").getDeclaredMethod("distance", long[].class);
            nodeDistance.setAccessible(true);
            Object plain = metric((node, values) -> {
                try {
                    return (Long) nodeDistance.invoke(node, (Object) values);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
            Object temperatureOnly = metric((node, values) -> {
                try {
                    long[] onlyFirst = values.clone();
                    for (int k = 1; k < onlyFirst.length; k++) onlyFirst[k] = 0;
                    return (Long) nodeDistance.invoke(node, (Object) onlyFirst);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });

            FlatClimateTree flat = FlatClimateTree.build(tree, plain);
            assertTrue(flat.usable());
            assertFalse(flat.acceptsMetric(temperatureOnly), "a metric unlike the node distance keeps the vanilla search");
            assertFalse(FlatClimateTree.build(tree, temperatureOnly).usable(), "a tree that disagrees on the check keeps the vanilla search");
            assertFalse(FlatClimateTree.checking());
        }

        static void biomeCache() {
            Climate.ParameterList<Holder<Biome>> list = biomes(40);
            MultiNoiseBiomeSource source = MultiNoiseBiomeSource.createFromList(list);
            AtomicInteger samples = new AtomicInteger();
            DensityFunction noise = context -> {
                samples.incrementAndGet();
                return Math.sin(context.blockX() * 0.01 + context.blockZ() * 0.02);
            };
            Climate.Sampler sampler = new Climate.Sampler(noise, noise, noise, noise, noise, noise, List.of());
            Holder<Biome> first = source.getNoiseBiome(10, 16, -20, sampler);
            int sampled = samples.get();
            assertEquals(6, sampled);
            assertSame(first, source.getNoiseBiome(10, 16, -20, sampler));
            assertEquals(sampled, samples.get(), "answered from the cache");
            source.getNoiseBiome(11, 16, -20, sampler);
            assertEquals(2 * sampled, samples.get(), "another cell is a miss");
            Climate.Sampler other = new Climate.Sampler(noise, noise, noise, noise, noise, noise, List.of());
            source.getNoiseBiome(10, 16, -20, other);
            assertEquals(3 * sampled, samples.get(), "another sampler is a miss");

            BiomeLookupCache cache = new BiomeLookupCache();
            assertNull(cache.get(sampler, 1, 2, 3), "an empty slot is a miss");
            cache.put(sampler, 1, 2, 3, first);
            assertSame(first, cache.get(sampler, 1, 2, 3));
            assertFalse(BiomeLookupCache.cacheable(1 << 23, 0, 0));
        }
    }
}
