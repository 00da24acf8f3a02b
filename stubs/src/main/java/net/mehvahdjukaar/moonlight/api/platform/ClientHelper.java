// Stand-in for Moonlight's ClientHelper: only the members this mod calls.
package net.mehvahdjukaar.moonlight.api.platform;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

/** Moonlight's client-side registration helpers. */
public class ClientHelper {
    /** Asks the registered block colours for a tint. */
    @FunctionalInterface
    public interface BlockColorEvent {
        int getColor(BlockState state, BlockAndTintGetter level, BlockPos pos, int tintIndex);
    }
}
