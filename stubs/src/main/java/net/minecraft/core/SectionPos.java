// Stand-in for Minecraft's SectionPos: only the members this mod calls.
package net.minecraft.core;

/** Section coordinates. */
public final class SectionPos {
    private SectionPos() {}

    public static int blockToSectionCoord(int coord) {
        return coord >> 4;
    }
}
