// Stand-in for Minecraft's RemoveBlockGoal: only the members this mod calls.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.level.block.Block;

/** A mob's goal of breaking a block of one kind. */
public class RemoveBlockGoal {
    private final Block blockToRemove;

    public RemoveBlockGoal(Block blockToRemove) {
        this.blockToRemove = blockToRemove;
    }
}
