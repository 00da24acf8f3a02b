// Stand-in for Quark's UndergroundStyleGenerator: only the members this mod calls.
package org.violetmoon.quark.content.world.undergroundstyle.base;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;

import org.violetmoon.zeta.world.generator.multichunk.ClusterBasedGenerator;

/** Places underground biome styles in clusters. */
public class UndergroundStyleGenerator {
    /** A style's placement context, which only reads the level until it places. */
    public static class Context implements ClusterBasedGenerator.IGenerationContext {
        private final Predicate<BlockPos> canPlace;
        private final Predicate<BlockPos> place;

        public Context(Predicate<BlockPos> canPlace, Predicate<BlockPos> place) {
            this.canPlace = canPlace;
            this.place = place;
        }

        @Override
        public boolean canPlaceAt(BlockPos pos) {
            return canPlace.test(pos);
        }

        @Override
        public void consume(BlockPos pos) {
            place.test(pos);
        }
    }
}
