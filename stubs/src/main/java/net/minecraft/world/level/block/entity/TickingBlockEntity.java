// Stand-in for Minecraft's TickingBlockEntity: only the members this mod calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

/** A block entity's ticker, as the level holds it. */
public interface TickingBlockEntity {
    void tick();

    boolean isRemoved();

    BlockPos getPos();
}
