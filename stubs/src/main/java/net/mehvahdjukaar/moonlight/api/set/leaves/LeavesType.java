// Stand-in for Moonlight's LeavesType: only the members this mod calls.
package net.mehvahdjukaar.moonlight.api.set.leaves;

import net.minecraft.world.level.block.Block;

/** A kind of leaves and its block. */
public class LeavesType {
    public final Block leaves;

    public LeavesType(Block leaves) {
        this.leaves = leaves;
    }
}
