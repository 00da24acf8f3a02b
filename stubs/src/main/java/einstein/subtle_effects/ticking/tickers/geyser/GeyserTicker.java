// Stand-in for Subtle Effects' GeyserTicker: only the members this mod calls.
package einstein.subtle_effects.ticking.tickers.geyser;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/** One geyser's eruption. */
public class GeyserTicker {
    public static void trySpawn(GeyserType type, Level level, BlockPos pos, RandomSource random) {
    }
}
