// Stand-in for Minecraft's DensityFunctions: only the members this mod calls.
package net.minecraft.world.level.levelgen;

/** The game's density functions. */
public final class DensityFunctions {
    /** The beardifier, or the marker that stands for it in a noise router. */
    public interface BeardifierOrMarker extends DensityFunction {
    }

    /** Stands for no beardifier. */
    public enum BeardifierMarker implements BeardifierOrMarker {
        INSTANCE;

        @Override
        public double compute(DensityFunction.FunctionContext context) {
            return 0.0;
        }
    }
}
