// Stand-in for Minecraft's Block: only the members this mod calls.
package net.minecraft.world.level.block;

/** A kind of block. */
public class Block {
}
