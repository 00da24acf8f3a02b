// Stand-in for Subtle Effects' GeyserManager: only the members this mod calls.
package einstein.subtle_effects.ticking;

import einstein.subtle_effects.ticking.tickers.geyser.GeyserTicker;
import einstein.subtle_effects.ticking.tickers.geyser.GeyserType;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/** The geysers near the player. */
public class GeyserManager {
    /** Ticks the erupting geysers, then gives the geyser at pos its chance to erupt, drawn from its position and the time. */
    public static void tick(Level level, BlockPos pos) {
        GeyserTicker.tickAll();
        RandomSource random = RandomSource.create(pos.asLong() ^ level.getGameTime());
        if (random.nextDouble() < 0.5D) {
            GeyserTicker.trySpawn(GeyserType.FLAME, level, pos, random);
        }
    }
}
