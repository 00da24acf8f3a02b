// Stand-in for Minecraft's Climate: only the members this mod calls.
package net.minecraft.world.level.biome;

import java.util.function.Function;

/** Climate parameters and the search of values by them. */
public final class Climate {
    private Climate() {}

    /** A point in climate space. */
    public record TargetPoint(long temperature, long humidity, long continentalness, long erosion, long depth, long weirdness) {
    }

    /** Gives the climate at a position. */
    public interface Sampler {
        TargetPoint sample(int x, int y, int z);
    }

    /** Values placed in climate space; finds the one nearest to a point. */
    public static class ParameterList<T> {
        private final Function<TargetPoint, T> search;

        public ParameterList(Function<TargetPoint, T> search) {
            this.search = search;
        }

        public T findValue(TargetPoint target) {
            return search.apply(target);
        }
    }
}
