// Stand-in for Sophisticated Backpacks' BackpackBlock: only the members this mod calls.
package net.p3pp3rf1y.sophisticatedbackpacks.backpack;

import net.minecraft.world.level.block.Block;

/** A placed backpack. */
public class BackpackBlock extends Block {
}
