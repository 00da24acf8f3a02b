// Stand-in for Minecraft's NoiseChunk: only the members this mod calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.blending.Blender;

/** The terrain noise of an area, read block by block (here: the router's final density at the block). */
public class NoiseChunk {
    private final RandomState random;
    private int blockX;
    private int blockY;
    private int blockZ;

    public NoiseChunk(int cellCountXZ, RandomState random, int firstNoiseX, int firstNoiseZ, NoiseSettings noiseSettings,
                      DensityFunctions.BeardifierOrMarker beardifier, NoiseGeneratorSettings noiseGeneratorSettings,
                      Aquifer.FluidPicker fluidPicker, Blender blender) {
        this.random = random;
    }

    public void initializeForFirstCellX() {
    }

    public void advanceCellX(int cellX) {
    }

    public void selectCellYZ(int cellY, int cellZ) {
    }

    public void updateForY(int blockY, double lerp) {
        this.blockY = blockY;
    }

    public void updateForX(int blockX, double lerp) {
        this.blockX = blockX;
    }

    public void updateForZ(int blockZ, double lerp) {
        this.blockZ = blockZ;
    }

    /** Null where the density is positive (the default block), air elsewhere. */
    public BlockState getInterpolatedState() {
        double density = random.router().finalDensity().compute(new DensityFunction.SinglePointContext(blockX, blockY, blockZ));
        return density > 0.0 ? null : Blocks.AIR.defaultBlockState();
    }

    public void stopInterpolation() {
    }
}
