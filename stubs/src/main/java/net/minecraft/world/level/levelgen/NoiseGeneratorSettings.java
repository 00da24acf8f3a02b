// Stand-in for Minecraft's NoiseGeneratorSettings: only the members this mod calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.block.state.BlockState;

/** How a dimension's terrain is generated. */
public record NoiseGeneratorSettings(NoiseSettings noiseSettings, BlockState defaultBlock) {
}
