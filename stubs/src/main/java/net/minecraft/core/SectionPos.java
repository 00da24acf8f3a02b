// Stand-in for Minecraft's SectionPos: only the members this mod calls.
package net.minecraft.core;

/** Positions of 16-block sections. */
public class SectionPos {
    public static int blockToSectionCoord(int block) {
        return block >> 4;
    }
    private SectionPos() {}

    public static long asLong(int x, int y, int z) {
        return ((long) x & 4194303L) << 42 | ((long) y & 1048575L) | ((long) z & 4194303L) << 20;
    }

    public static long asLong(BlockPos pos) {
        return asLong(blockToSectionCoord(pos.getX()), blockToSectionCoord(pos.getY()), blockToSectionCoord(pos.getZ()));
    }
}
