// Stand-in for Minecraft's Blocks: only the members this mod calls.
package net.minecraft.world.level.block;

/** The vanilla blocks. */
public final class Blocks {
    public static final Block AIR = new Block();
    public static final Block VOID_AIR = new Block();
    public static final Block JIGSAW = new Block();

    private Blocks() {}
}
