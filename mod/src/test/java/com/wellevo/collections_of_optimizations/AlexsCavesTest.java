/*
 * Boots a client game with Alex's Caves once for the whole class, then runs four scenes that drive
 * the mod's own renderer, biome source, map worker and biome sampler. Each JUnit method only
 * delegates to a static helper in Scenes. Those helpers build minimal levels, biomes, holders and
 * events by hand. The scenes share static state: the BiomeGenerationConfig.BIOMES map, the
 * renderer maps and the CoOConfig flags. Any flag a scene switches off is set back to true before
 * it returns, so a later scene still runs with the patch on.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.CaveMapRendererSlot;
import com.wellevo.collections_of_optimizations.mixin.alexscaves.CaveMapRendererAccessor;

import com.github.alexmodguy.alexscaves.client.render.misc.CaveMapRenderer;
import com.github.alexmodguy.alexscaves.server.config.BiomeGenerationConfig;
import com.github.alexmodguy.alexscaves.server.config.BiomeGenerationNoiseCondition;
import com.github.alexmodguy.alexscaves.server.level.biome.BiomeSampler;
import com.github.alexmodguy.alexscaves.server.level.map.CaveBiomeMapWorldWorker;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.Util;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.biome.MultiNoiseBiomeSource;
import net.minecraft.world.level.levelgen.DensityFunction;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Cave-map renderers carry their texture and last use; idle ones are freed every 100 ticks, all on
 * logout. With every cave biome disabled when a server is about to start, the biome lookup skips
 * Alex's Caves' handler. A cave map's search for a disabled biome ends at once; the biome sampler
 * reads each biome once per tick.
 */
class AlexsCavesTest {
    /**
     * Runs once before all tests, because every scene relies on the single started game and its
     * registered event handlers.
     */
    @BeforeAll
    static void start() throws Exception {
        // The null is the slot where AllDisabledTest passes its built config text; none is given
        // here.
        Game.launch(Dist.CLIENT, null, "alexscaves");
        new Game().start();
    }

    @Test
    void idleCaveMapsAreFreedAndLogoutFreesTheRest() {
        Scenes.idleCaveMapsAreFreedAndLogoutFreesTheRest();
    }

    @Test
    void caveBiomeHandlerIsSkippedWhenEveryCaveBiomeIsDisabled() {
        Scenes.caveBiomeGate();
    }

    @Test
    void searchForACompletelyDisabledBiomeEndsAtOnce() {
        Scenes.searchForACompletelyDisabledBiomeEndsAtOnce();
    }

    @Test
    void biomeSamplerReadsEachBiomeOncePerTick() {
        Scenes.biomeSamplerReadsEachBiomeOncePerTick();
    }

    static final class Scenes {
        /**
         * Builds a ServerLevel that only overrides its dimension key, namespace:caves, so a caller
         * picks a vanilla or an Alex's Caves dimension by namespace alone.
         */
        static ServerLevel levelIn(String namespace) {
            ResourceKey<Level> dimension = ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("dimension")),
                    ResourceLocation.fromNamespaceAndPath(namespace, "caves"));
            return new ServerLevel() {
                @Override
                public ResourceKey<Level> dimension() {
                    return dimension;
                }
            };
        }

        /**
         * The condition built with true is what this scene treats as the abyssal chasm being
         * disabled. hasWork is then compared for a vanilla level and a level in the
         * alex_caves_dimensions namespace.
         */
        static void searchForACompletelyDisabledBiomeEndsAtOnce() {
            ResourceKey<Biome> abyss = ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("alexscaves", "abyssal_chasm"));
            BiomeGenerationConfig.BIOMES.put(abyss, new BiomeGenerationNoiseCondition(true));
            assertFalse(new CaveBiomeMapWorldWorker(levelIn("minecraft"), abyss).hasWork(), "the biome can never be found: done");
            assertTrue(new CaveBiomeMapWorldWorker(levelIn("alex_caves_dimensions"), abyss).hasWork(), "its own dimensions keep searching");
            // With alexscavesSkipDeadCaveMaps off, the same vanilla-dimension worker still reports
            // work. The flag is restored to true right after.
            CoOConfig.alexscavesSkipDeadCaveMaps = false;
            assertTrue(new CaveBiomeMapWorldWorker(levelIn("minecraft"), abyss).hasWork());
            CoOConfig.alexscavesSkipDeadCaveMaps = true;
        }

        static void biomeSamplerReadsEachBiomeOncePerTick() {
            RenderSystem.initRenderThread();
            Holder<Biome> plains = new Holder.Reference<>(new Biome(null));
            Holder<Biome> desert = new Holder.Reference<>(new Biome(null));
            // A mutable one-element list lets the BiomeManager lambda, which returns its first
            // element for every position, be pointed at another biome partway through.
            List<Holder<Biome>> here = new ArrayList<>(List.of(plains));
            // An array so that the anonymous Level reads, and the test advances, the game time
            // that decides when the sampler reads biomes again.
            long[] time = {100};
            BiomeManager biomes = new BiomeManager((x, y, z) -> here.getFirst());
            Level level = new Level(true) {
                @Override
                public BiomeManager getBiomeManager() {
                    return biomes;
                }

                @Override
                public long getGameTime() {
                    return time[0];
                }
            };
            Vec3 at = new Vec3(10.7, 4.0, -3.2);
            // Plains gives 0.8 and any other biome gives 2.0, so each result shows which biome was
            // actually read.
            BiomeSampler.FloatFetcher temperature = biome -> biome == plains ? 0.8F : 2.0F;
            assertEquals(0.8F, BiomeSampler.sampleBiomesFloatQuart(level, at, temperature));
            here.set(0, desert);
            assertEquals(0.8F, BiomeSampler.sampleBiomesFloatQuart(level, at, temperature), "same tick: the biome read before");
            // The Vec3 sampler maps the same temperature into x, so 0.8 here means it reused the
            // plains read from the float sampler in this tick.
            assertEquals(0.8F, (float) BiomeSampler.sampleBiomesVec3Quart(level, at, biome -> new Vec3(temperature.apply(biome), 0, 0)).x,
                    "both samplers share the tick's biomes");
            // Advancing to tick 101 makes the desert, set at 144, visible: 2.0.
            time[0]++;
            assertEquals(2.0F, BiomeSampler.sampleBiomesFloatQuart(level, at, temperature), "next tick: read again");
            here.set(0, plains);
            // Still tick 101, whose cached read was desert (2.0). Getting 0.8 with the cache off
            // proves plains was read again at once.
            CoOConfig.alexscavesBiomeSampleTickCache = false;
            assertEquals(0.8F, BiomeSampler.sampleBiomesFloatQuart(level, at, temperature));
            CoOConfig.alexscavesBiomeSampleTickCache = true;
        }

        /**
         * The ServerAboutToStartEvent is posted after the magnetic caves entry is stored, so the
         * handlers that run on it see that entry.
         */
        static void caveBiomeGate() {
            BiomeGenerationConfig.BIOMES.put(ResourceKey.create(Registries.BIOME,
                    ResourceLocation.fromNamespaceAndPath("alexscaves", "magnetic_caves")), new BiomeGenerationNoiseCondition(true));
            NeoForge.EVENT_BUS.post(new ServerAboutToStartEvent());
            Holder<Biome> plains = new Holder.Reference<>(new Biome(null));
            // The span -2..2 covers the sampled value 0.5 on every axis, so plains is the one
            // entry that can match.
            Climate.Parameter any = Climate.Parameter.span(-2, 2);
            MultiNoiseBiomeSource source = MultiNoiseBiomeSource.createFromList(
                    new Climate.ParameterList<>(List.of(Pair.of(Climate.parameters(any, any, any, any, any, any, 0), plains))));
            AtomicInteger samples = new AtomicInteger();
            // Counts each evaluation; the constant 0.5 keeps the climate inside the span above.
            DensityFunction underground = context -> {
                samples.incrementAndGet();
                return 0.5;
            };
            // All six noise slots share the one counting function, so a single climate sample
            // costs six calls.
            Climate.Sampler sampler = new Climate.Sampler(underground, underground, underground, underground, underground, underground, List.of());
            assertSame(plains, source.getNoiseBiome(0, -16, 0, sampler));
            // 6 equals one climate sample; any extra sampling by the cave biome handler would push
            // the count above 6.
            assertEquals(6, samples.get(), "only the lookup's own climate sample: the cave biome handler did not run");
        }

        static void idleCaveMapsAreFreedAndLogoutFreesTheRest() {
            // Each map keeps one renderer per stack; the null stack is enough for one in hand and one framed.
            CaveMapRenderer idle = CaveMapRenderer.getMapFor(null, false);
            // The flag picks the map: false lands in the hand map and true in the frame map, as
            // the checks at 184 and 185 show.
            CaveMapRenderer recent = CaveMapRenderer.getMapFor(null, true);
            assertNotNull(((CaveMapRendererSlot) idle).coo$textureId());
            ((CaveMapRendererSlot) idle).coo$touch(Util.getMillis() - 60_000L);
            ((CaveMapRendererSlot) recent).coo$touch(Util.getMillis() - 60_000L);
            // Using a renderer again stamps it, so it is not idle any more.
            CaveMapRenderer.getMapFor(null, true);
            // A hundred client ticks reach the idle sweep. The idle renderer, stamped a minute
            // back and never reused, leaves the hand map. The renderer reused at 182 stays.
            for (int i = 0; i < 100; i++) NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
            assertTrue(CaveMapRendererAccessor.coo$hand().isEmpty());
            assertTrue(CaveMapRendererAccessor.coo$frame().containsValue(recent));
            // Logging out empties the frame map even though its renderer was recently used.
            NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
            assertEquals(0, CaveMapRendererAccessor.coo$frame().size());
        }
    }
}
