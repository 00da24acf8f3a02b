// Stand-in for Minecraft's DensityFunction: only the members this mod calls.
package net.minecraft.world.level.levelgen;

/** A noise value at a block position. */
public interface DensityFunction {
    double compute(DensityFunction.FunctionContext context);

    /** Where a density is computed. */
    interface FunctionContext {
        int blockX();

        int blockY();

        int blockZ();
    }

    /** A single block position. */
    record SinglePointContext(int blockX, int blockY, int blockZ) implements FunctionContext {
    }
}
