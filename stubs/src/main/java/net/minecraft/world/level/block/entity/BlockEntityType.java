// Stand-in for Minecraft's BlockEntityType: only the members this mod calls.
package net.minecraft.world.level.block.entity;

/** A kind of block entity. */
public class BlockEntityType<T extends BlockEntity> {
}
