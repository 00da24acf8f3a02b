// Stand-in for Minecraft's AirBlock: only the members this mod calls.
package net.minecraft.world.level.block;

/** Air. */
public class AirBlock extends Block {
}
