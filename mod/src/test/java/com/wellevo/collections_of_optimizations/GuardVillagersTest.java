package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tallestegg.guardvillagers.common.entities.Guard;

/** A guard looks for shield raisers only on its scan ticks, and takes its look from the level that spawns it. */
class GuardVillagersTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "guardvillagers");
        new Game().start();
    }

    @Test
    void followShieldGuardsStartsOnlyOnScanTicks() {
        Scenes.followShieldGuards();
    }

    @Test
    void variantComesFromTheSpawningLevel() {
        Scenes.variant();
    }

    static final class Scenes {
        static Holder<Biome> biome(String name) {
            return new Holder.Reference<>(ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name)), new Biome(null));
        }

        /** A region of the world being generated, all of one biome. */
        record Region(Holder<Biome> biome) implements ServerLevelAccessor {
            @Override
            public boolean isClientSide() {
                return false;
            }

            @Override
            public BiomeManager getBiomeManager() {
                return new BiomeManager((x, y, z) -> biome, 0L);
            }

            @Override
            public Holder<Biome> getBiome(BlockPos pos) {
                return biome;
            }

            @Override
            public BlockState getBlockState(BlockPos pos) {
                return Blocks.AIR.defaultBlockState();
            }

            @Override
            public FluidState getFluidState(BlockPos pos) {
                return getBlockState(pos).getFluidState();
            }

            @Override
            public int getMinBuildHeight() {
                return -64;
            }

            @Override
            public int getHeight() {
                return 384;
            }
        }

        static void followShieldGuards() {
            Guard guard = new Guard(new ServerLevel());
            Guard.FollowShieldGuards goal = new Guard.FollowShieldGuards(guard);
            int interval = CoOConfig.guardvillagersShieldFollowInterval;
            guard.tickCount = interval - guard.getId() % interval;
            assertTrue(goal.canUse(), "a scan tick: the goal's own check");
            guard.tickCount++;
            assertFalse(goal.canUse(), "between scans: it does not start");
            CoOConfig.guardvillagersShieldFollowInterval = 1;
            try {
                assertTrue(goal.canUse(), "switched off: every tick checks");
            } finally {
                CoOConfig.guardvillagersShieldFollowInterval = interval;
            }
        }

        static void variant() {
            ServerLevel world = new ServerLevel() {
                @Override
                public Holder<Biome> getUncachedNoiseBiome(int x, int y, int z) {
                    return biome("plains");
                }
            };
            Region region = new Region(biome("desert"));
            Guard guard = new Guard(world);
            guard.finalizeSpawn(region);
            assertEquals("desert", guard.getVariant(), "spawned with a generated region: the region's biome");
            CoOConfig.guardVillagersWorldgenVariant = false;
            try {
                Guard own = new Guard(world);
                own.finalizeSpawn(region);
                assertEquals("plains", own.getVariant(), "switched off: its own level's biome");
            } finally {
                CoOConfig.guardVillagersWorldgenVariant = true;
            }
        }
    }
}
