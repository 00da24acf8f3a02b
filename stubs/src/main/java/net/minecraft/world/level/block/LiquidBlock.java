// Stand-in for Minecraft's LiquidBlock: only the members this mod calls.
package net.minecraft.world.level.block;

/** Water or lava as a block. */
public class LiquidBlock extends Block {
}
