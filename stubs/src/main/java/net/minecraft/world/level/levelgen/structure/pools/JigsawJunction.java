// Stand-in for Minecraft's JigsawJunction: only the members this mod calls.
package net.minecraft.world.level.levelgen.structure.pools;

/** Where two jigsaw pieces meet. */
public class JigsawJunction {
    private final int sourceX;
    private final int sourceGroundY;
    private final int sourceZ;

    public JigsawJunction(int sourceX, int sourceGroundY, int sourceZ) {
        this.sourceX = sourceX;
        this.sourceGroundY = sourceGroundY;
        this.sourceZ = sourceZ;
    }

    public int getSourceX() {
        return sourceX;
    }

    public int getSourceGroundY() {
        return sourceGroundY;
    }

    public int getSourceZ() {
        return sourceZ;
    }
}
