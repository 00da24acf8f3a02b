// Stand-in for Minecraft's NoiseSettings: only the members this mod calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.LevelHeightAccessor;

/** The vertical range and cell size of the terrain noise. */
public record NoiseSettings(int minY, int height, int noiseSizeHorizontal, int noiseSizeVertical) {
    public NoiseSettings clampToHeightAccessor(LevelHeightAccessor level) {
        int min = Math.max(minY, level.getMinBuildHeight());
        int max = Math.min(minY + height, level.getMaxBuildHeight());
        return new NoiseSettings(min, max - min, noiseSizeHorizontal, noiseSizeVertical);
    }

    public int getCellHeight() {
        return noiseSizeVertical << 2;
    }

    public int getCellWidth() {
        return noiseSizeHorizontal << 2;
    }
}
