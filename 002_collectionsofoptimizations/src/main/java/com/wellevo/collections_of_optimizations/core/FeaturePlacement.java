/*
 * Places a configured feature by walking its placement modifiers in order. Filters are tested in
 * place, while the first modifier that produces positions fans out, and each of its positions
 * continues the walk from the following modifier through a Walk consumer that calls back into
 * step. A position that gets past every modifier has the feature placed at it, and the result is
 * true if any branch placed. otherRewriteActive reports whether another placement rewrite has
 * attached its interface to PlacedFeature, caching the answer in a volatile int.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.mixin.vanilla.PlacementFilterInvoker;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.placement.PlacementFilter;
import net.minecraft.world.level.levelgen.placement.PlacementModifier;

/**
 * The vanilla placed-feature walk as plain recursion. Filters are checked in a loop, every other modifier
 * streams its positions into the rest of the list, and the feature is placed at the end.
 *
 * otherRewriteActive reports whether ByePregen's FastPlacedFeature interface is present on PlacedFeature.
 */
public final class FeaturePlacement {

    //ByePregen's presence shows up as its FastPlacedFeature interface on PlacedFeature.
    //0 unknown, 1 present, 2 absent.
    private static final String BYEPREGEN_PLACEMENT = "com.moepus.byepregen.worldgen.feature.FastPlacedFeature";
    /**
     * Written only by otherRewriteActive. Two threads racing on the first call both scan the
     * interfaces and store the same state, so no lock is taken.
     */
    private static volatile int byepregen;

    private FeaturePlacement() {}

    public static boolean otherRewriteActive() {
        int state = byepregen;
        if (state == 0) {
            state = 2;
            // getInterfaces lists only interfaces declared directly on PlacedFeature, not those of
            // its superclasses.
            for (Class<?> iface : PlacedFeature.class.getInterfaces()) {
                if (BYEPREGEN_PLACEMENT.equals(iface.getName())) {
                    state = 1;
                    break;
                }
            }
            byepregen = state;
        }
        return state == 1;
    }

    public static boolean place(List<PlacementModifier> modifiers, ConfiguredFeature<?, ?> feature, PlacementContext context, RandomSource random, BlockPos origin) {
        // The walk starts at modifier 0, so with an empty list the feature is placed straight at
        // origin.
        return step(modifiers, 0, feature, context, random, origin);
    }

    private static boolean step(List<PlacementModifier> modifiers, int index, ConfiguredFeature<?, ?> feature, PlacementContext context, RandomSource random, BlockPos pos) {
        int size = modifiers.size();
        // Filters only keep or drop the current position, so they are consumed in this loop
        // instead of one call per modifier. Any failing filter ends this branch with false.
        while (index < size) {
            PlacementModifier modifier = modifiers.get(index);
            if (modifier instanceof PlacementFilter filter) {
                if (!((PlacementFilterInvoker) filter).coo$shouldPlace(context, random, pos)) {
                    return false;
                }
                index++;
                continue;
            }
            // The modifiers from index + 1 onward are handled inside the walk for every produced
            // position, which is why the loop returns right after the stream rather than
            // continuing.
            Walk walk = new Walk(modifiers, index + 1, feature, context, random);
            // try-with-resources closes the stream even when a nested placement throws.
            try (Stream<BlockPos> positions = modifier.getPositions(context, random, pos)) {
                // Forcing sequential keeps the callbacks on this thread and in stream order. The
                // shared random is then drawn in a fixed order, and the walk's plain placed flag
                // is written by one thread only.
                positions.sequential().forEach(walk);
            }
            // True if any position, at any depth below, placed the feature. A stream with no
            // positions gives false.
            return walk.placed;
        }
        // Reached when every remaining modifier was a passing filter, or the list ran out.
        return feature.place(context.getLevel(), context.generator(), random, pos);
    }

    private static final class Walk implements Consumer<BlockPos> {
        private final List<PlacementModifier> modifiers;
        private final int next;
        private final ConfiguredFeature<?, ?> feature;
        private final PlacementContext context;
        private final RandomSource random;
        /**
         * Only ever turned from false to true, so one successful position is enough even if later
         * ones fail.
         */
        private boolean placed;

        private Walk(List<PlacementModifier> modifiers, int next, ConfiguredFeature<?, ?> feature, PlacementContext context, RandomSource random) {
            this.modifiers = modifiers;
            this.next = next;
            this.feature = feature;
            this.context = context;
            this.random = random;
        }

        @Override
        public void accept(BlockPos pos) {
            if (step(modifiers, next, feature, context, random, pos)) {
                placed = true;
            }
        }
    }
}
