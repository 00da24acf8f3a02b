// Stand-in for Minecraft's NoiseRouter: only the members this mod calls.
package net.minecraft.world.level.levelgen;

/** The density functions of terrain generation. */
public record NoiseRouter(DensityFunction finalDensity) {
}
