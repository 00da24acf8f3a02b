// Stand-in for Minecraft's SectionPos: only the members this mod calls.
package net.minecraft.core;

/** Positions of 16-block sections. */
public class SectionPos {
    public static int blockToSectionCoord(int block) {
        return block >> 4;
    }
    private SectionPos() {}
}
