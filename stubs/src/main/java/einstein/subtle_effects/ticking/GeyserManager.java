// Stand-in for Subtle Effects' GeyserManager: only the members this mod calls.
package einstein.subtle_effects.ticking;

import einstein.subtle_effects.ticking.tickers.geyser.GeyserTicker;
import einstein.subtle_effects.ticking.tickers.geyser.GeyserType;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/** Finds geysers near the player. */
public class GeyserManager {
    public static void tick(Level level, BlockPos pos) {
        RandomSource random = RandomSource.create(pos.asLong());
        if (random.nextDouble() < 0.5D) {
            GeyserTicker.trySpawn(GeyserType.FLAME, level, pos, random);
        }
    }
}
