// Stand-in for Minecraft's BushBlock: only the members this mod calls.
package net.minecraft.world.level.block;

/** A plant: grass, flowers, saplings. */
public class BushBlock extends Block {
}
