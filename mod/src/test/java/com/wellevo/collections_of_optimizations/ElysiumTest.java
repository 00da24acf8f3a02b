package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertSame;

import com.wellevo.collections_of_optimizations.core.ElysiumReplacement;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.jadenxgamer.elysium_api.impl.biome.ElysiumBiomeHelper;
import net.jadenxgamer.elysium_api.impl.biome_replacer.BiomeReplacerDataDriven;
import net.jadenxgamer.elysium_api.impl.registry.ElysiumRegistries;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.LevelStem;

import org.junit.jupiter.api.Test;

/** Elysium API: biome replacement rolls as java.util.Random would, code replacers first, data-driven list per access. */
class ElysiumTest {
    static final long WORLD_SEED = 1234567L;
    static final Holder<Biome> PLAINS = () -> new Biome(null);
    static final Holder<Biome> DESERT = () -> new Biome(null);
    static final HolderSet<Biome> ONLY_PLAINS = holder -> holder == PLAINS;
    static final ResourceKey<Biome> MUSHROOM_KEY = ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace("mushroom"));
    static final Holder<Biome> MUSHROOM = new Holder.Reference<>(MUSHROOM_KEY, new Biome(null));

    static <T> Registry<T> registry(List<T> values, Map<ResourceKey<T>, Holder.Reference<T>> holders) {
        return new Registry<>() {
            @Override
            public Iterator<T> iterator() {
                return values.iterator();
            }

            @Override
            public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
                Holder.Reference<T> holder = holders.get(key);
                if (holder == null) throw new IllegalStateException("Missing key " + key.location());
                return holder;
            }
        };
    }

    @SuppressWarnings("unchecked")
    static RegistryAccess access(List<BiomeReplacerDataDriven> dataDriven) {
        Registry<Biome> biomes = registry(List.of(MUSHROOM.value()), Map.of(MUSHROOM_KEY, (Holder.Reference<Biome>) MUSHROOM));
        Registry<BiomeReplacerDataDriven> replacers = registry(dataDriven, Map.of());
        return new RegistryAccess() {
            @Override
            public <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
                return (Registry<E>) (key.equals(Registries.BIOME) ? biomes : key.equals(ElysiumRegistries.BIOME_REPLACER) ? replacers : null);
            }
        };
    }

    /** The roll Elysium makes for a cell: a fresh Random seeded from the cell, the world seed and the replacer. */
    static double roll(int x, int z, int size, ResourceLocation id) {
        long seed = (31L * (x / size) + 17L ^ 37L * (z / size) + 23L ^ WORLD_SEED) * 0x5deece66dL;
        return new Random(seed ^ id.hashCode()).nextDouble();
    }

    static ResourceKey<LevelStem> dimension(String name) {
        return ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")),
                ResourceLocation.withDefaultNamespace(name));
    }

    @Test
    void codeReplacerRollsExactlyAsRandomDoes() {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("test", "mushrooms");
        RegistryAccess access = access(List.of());
        for (int[] xz : new int[][] {{5, -9}, {130, 77}, {-3, 2}}) {
            ResourceKey<LevelStem> dimension = dimension("overworld_" + xz[0]);
            double roll = roll(xz[0], xz[1], 16, id);
            List<ElysiumBiomeHelper.BiomeReplacer> replacers = ElysiumBiomeHelper.biomesForDimension(dimension);
            replacers.add(new ElysiumBiomeHelper.BiomeReplacer(ONLY_PLAINS, MUSHROOM_KEY, roll, 16, id));
            assertSame(PLAINS, ElysiumReplacement.replace(xz[0], xz[1], PLAINS, dimension, WORLD_SEED, access));
            replacers.set(0, new ElysiumBiomeHelper.BiomeReplacer(ONLY_PLAINS, MUSHROOM_KEY, Math.nextUp(roll), 16, id));
            assertSame(MUSHROOM, ElysiumReplacement.replace(xz[0], xz[1], PLAINS, dimension, WORLD_SEED, access));
            assertSame(DESERT, ElysiumReplacement.replace(xz[0], xz[1], DESERT, dimension, WORLD_SEED, access));
        }
    }

    @Test
    void dataDrivenReplacersAreReadAgainForANewAccess() {
        ResourceKey<LevelStem> dimension = dimension("nether");
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("test", "data");
        RegistryAccess none = access(List.of());
        RegistryAccess always = access(List.of(new BiomeReplacerDataDriven(ONLY_PLAINS, MUSHROOM, 1.0, 8, id)));
        assertSame(PLAINS, ElysiumReplacement.replace(40, 40, PLAINS, dimension, WORLD_SEED, none));
        assertSame(MUSHROOM, ElysiumReplacement.replace(40, 40, PLAINS, dimension, WORLD_SEED, always));
        assertSame(PLAINS, ElysiumReplacement.replace(40, 40, PLAINS, dimension, WORLD_SEED, none));
    }
}
