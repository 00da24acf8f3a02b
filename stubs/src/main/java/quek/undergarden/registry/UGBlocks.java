// Stand-in for The Undergarden's UGBlocks: only the members this mod calls.
package quek.undergarden.registry;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;

/** The Undergarden's blocks. */
public final class UGBlocks {
    private static final Block GOO_BLOCK = new Block();
    public static final Supplier<Block> GOO = () -> GOO_BLOCK;

    private UGBlocks() {}
}
