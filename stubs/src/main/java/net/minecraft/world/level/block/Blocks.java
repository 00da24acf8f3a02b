// Stand-in for Minecraft's Blocks: only the members this mod calls.
package net.minecraft.world.level.block;

/** The game's blocks. */
public final class Blocks {
    public static final Block AIR = new AirBlock();
    public static final Block VOID_AIR = new AirBlock();
    public static final Block JIGSAW = new Block();

    private Blocks() {}
}
