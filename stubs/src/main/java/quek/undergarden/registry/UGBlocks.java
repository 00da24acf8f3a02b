// Stand-in for The Undergarden's UGBlocks: only the members this mod calls.
package quek.undergarden.registry;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;

/** The Undergarden's blocks. */
public final class UGBlocks {
    public static final Supplier<Block> GOO = Block::new;

    private UGBlocks() {}
}
