// Stand-in for Minecraft's SpriteContents: only the members this mod calls.
package net.minecraft.client.renderer.texture;

import java.util.Arrays;

/** A sprite's pixels (ARGB, square of a power-of-two side) and its mip levels. */
public class SpriteContents {
    private final int width;
    private int[][] byMipLevel;

    public SpriteContents(int width, int[] pixels) {
        this.width = width;
        this.byMipLevel = new int[][] {pixels};
    }

    /** Builds levels 1..mipLevel, each the 2x2 channel average of the level above. */
    public void increaseMipLevel(int mipLevel) {
        int[][] levels = Arrays.copyOf(byMipLevel, mipLevel + 1);
        for (int level = 1; level <= mipLevel; level++) {
            int side = width >> level;
            int above = width >> (level - 1);
            int[] out = new int[Math.max(side, 0) * Math.max(side, 0)];
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    int[] src = levels[level - 1];
                    int a = src[2 * y * above + 2 * x], b = src[2 * y * above + 2 * x + 1];
                    int c = src[(2 * y + 1) * above + 2 * x], d = src[(2 * y + 1) * above + 2 * x + 1];
                    int pixel = 0;
                    for (int shift = 0; shift < 32; shift += 8) {
                        int sum = (a >>> shift & 255) + (b >>> shift & 255) + (c >>> shift & 255) + (d >>> shift & 255);
                        pixel |= (sum / 4) << shift;
                    }
                    out[y * side + x] = pixel;
                }
            }
            levels[level] = out;
        }
        byMipLevel = levels;
    }

    public int[] mipLevel(int level) {
        return byMipLevel[level];
    }
}
