package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.mixin.vanilla.HeightRangePlacementAccessor;
import com.wellevo.collections_of_optimizations.mixin.vanilla.PlacementFilterInvoker;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.HeightRangePlacement;
import net.minecraft.world.level.levelgen.placement.InSquarePlacement;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementFilter;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;

/**
 * Runs a placed feature's modifiers without building a stream chain per placement. {@link PlacementFilter}s are
 * evaluated in place, with the exact {@link BiomeFilter} class answered by {@link FeatureBiomes#decide} when enabled
 * and falling back to shouldPlace when that is unknown. {@link InSquarePlacement} and {@link HeightRangePlacement}
 * move the position directly; any other modifier streams its positions into a pooled walk that continues with the
 * remaining modifiers.
 */
public final class FeaturePlacement {
    private FeaturePlacement() {}

    /**
     * Races only recompute the same value, so no lock is needed.
     */
    private static volatile int byepregen; // 0 unknown, 1 on, 2 off

    public static boolean otherRewriteActive() {
        int state = byepregen;
        if (state == 0) {
            state = 2;
            // Matched by interface name, so the other class never has to be loadable.
            for (Class<?> face : PlacedFeature.class.getInterfaces()) {
                if ("com.moepus.byepregen.worldgen.feature.FastPlacedFeature".equals(face.getName())) {
                    state = 1;
                    break;
                }
            }
            byepregen = state;
        }
        return state == 1;
    }
    /** Continues the remaining modifiers for each position a modifier produces; pooled per nesting depth. */
    private static final class Walk implements Consumer<BlockPos> {
        private List<PlacementModifier> modifiers;
        private int             next;
        private ConfiguredFeature<?, ?> feature;
        private PlacementContext        context;
        private RandomSource            random;
        private boolean                 placed;

        private void set(List<PlacementModifier> modifiers, int next, ConfiguredFeature<?, ?> feature,
                         PlacementContext context, RandomSource random) {
            this.modifiers = modifiers;
            this.next      = next;
            this.feature   = feature;
            this.context   = context;
            this.random    = random;
            this.placed    = false;
        }

        @Override
        public void accept(BlockPos at) {
            // Sticky: one successful position makes the whole walk report true.
            if (step(this.modifiers, this.next, this.feature, this.context, this.random, at)) this.placed = true;
        }
    }

    /** Per-thread pool of walks, indexed by nesting depth. */
    private static final class Walks {
        /**
         * Walks nested deeper than 32 are allocated fresh and not pooled.
         */
        final Walk[] pool = new Walk[32];
        int depth;
    }

    private static final ThreadLocal<Walks> WALKS = ThreadLocal.withInitial(Walks::new);

    /** Runs the modifiers from the start position and places the feature at every position that passes them. */
    public static boolean place(List<PlacementModifier> modifiers, ConfiguredFeature<?, ?> feature,
                                PlacementContext context, RandomSource random, BlockPos start) {
        return step(modifiers, 0, feature, context, random, start);
    }

    /**
     * @return true iff the feature was placed at any position reaching the end of the modifiers.
     */
    private static boolean step(List<PlacementModifier> modifiers, int index, ConfiguredFeature<?, ?> feature,
                                PlacementContext context, RandomSource random, BlockPos pos) {
        int size = modifiers.size();
        while (index < size) {
            PlacementModifier modifier = modifiers.get(index);
            // filters: the exact BiomeFilter may be decided from biome masks
            if (modifier instanceof PlacementFilter filter) {
                // Only the exact BiomeFilter class uses the masks; subclasses always go through
                // shouldPlace.
                int biome = modifier.getClass() == BiomeFilter.class && CoOConfig.vanillaFeatureBiomeMasks
                        ? FeatureBiomes.decide(context, pos) : FeatureBiomes.UNKNOWN;
                // NO rejects without calling shouldPlace, and YES skips it.
                if (biome == FeatureBiomes.NO
                        || (biome == FeatureBiomes.UNKNOWN && !((PlacementFilterInvoker) filter).coo$shouldPlace(context, random, pos))) return false;
                index++;
            } else {
                Class<?> type = modifier.getClass();
                if (type == InSquarePlacement.class) {
                    // Draws x before z; changing the order changes the random sequence. With pos x
                    // 32, x lands in 32..47.
                    int x = random.m_188503_(16) + pos.m_123341_();
                    int z = random.m_188503_(16) + pos.m_123343_();
                    pos = new BlockPos(x, pos.m_123342_(), z);
                    index++;
                } else if (type == HeightRangePlacement.class) {
                    pos = pos.m_175288_(((HeightRangePlacementAccessor) modifier).coo$height().m_213859_(random, context));
                    index++;
                } else {
                    // any other modifier: continue with the rest for each position it produces
                    Walks walks = WALKS.get();
                    int depth = walks.depth;
                    // Past the pool length a fresh walk is used and never stored.
                    Walk walk = depth < walks.pool.length ? walks.pool[depth] : new Walk();
                    if (walk == null) walks.pool[depth] = walk = new Walk();
                    walk.set(modifiers, index + 1, feature, context, random);
                    // Depth is raised before streaming so walks started from the remaining
                    // modifiers take the next slot.
                    walks.depth = depth + 1;
                    try {
                        try (Stream<BlockPos> positions = modifier.m_213676_(context, random, pos)) {
                            // positions are handled in order on this thread
                            positions.sequential().forEach(walk);
                        }
                        // The walk already ran the remaining modifiers for every position, so this
                        // call must not fall through to placing.
                        return walk.placed;
                    } finally {
                        walks.depth = depth;
                        // Runs even when streaming throws, so the slot is freed and the pooled
                        // walk holds no references.
                        walk.set(null, 0, null, null, null); // drop references before reuse
                    }
                }
            }
        }
        // Reached only when every modifier has passed at this position.
        return feature.m_224953_(context.m_191831_(), context.m_191833_(), random, pos);
    }
}
