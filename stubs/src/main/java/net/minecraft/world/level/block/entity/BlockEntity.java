// Stand-in for Minecraft's BlockEntity: only the members this mod calls.
package net.minecraft.world.level.block.entity;

/** A block's extra state. */
public class BlockEntity {
}
