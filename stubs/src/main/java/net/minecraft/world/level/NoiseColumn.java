// Stand-in for Minecraft's NoiseColumn: only the members this mod calls.
package net.minecraft.world.level;

/** One column of base terrain blocks. */
public final class NoiseColumn {
    private final int minY;

    public NoiseColumn(int minY) {
        this.minY = minY;
    }

    public int getMinY() {
        return minY;
    }
}
