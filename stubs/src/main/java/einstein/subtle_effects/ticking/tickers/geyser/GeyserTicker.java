// Stand-in for Subtle Effects' GeyserTicker: only the members this mod calls.
package einstein.subtle_effects.ticking.tickers.geyser;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/** One geyser's eruption: for ten ticks it throws up to three flames a tick, drawn from its own random. */
public class GeyserTicker {
    private static final List<GeyserTicker> ERUPTING = new ArrayList<>();

    private final Level level;
    private final BlockPos pos;
    private final RandomSource random;
    private int age;

    private GeyserTicker(Level level, BlockPos pos, RandomSource random) {
        this.level = level;
        this.pos = pos;
        this.random = random;
    }

    /** Starts an eruption at pos, unless one is going on there. */
    public static void trySpawn(GeyserType type, Level level, BlockPos pos, RandomSource random) {
        for (GeyserTicker ticker : ERUPTING) {
            if (ticker.pos.equals(pos)) return;
        }
        ERUPTING.add(new GeyserTicker(level, pos, random));
    }

    /** One tick of every eruption; those that are over end. */
    public static void tickAll() {
        ERUPTING.removeIf(GeyserTicker::tick);
    }

    private boolean tick() {
        if (level instanceof ClientLevel client) {
            for (int i = random.nextInt(4); i > 0; i--) {
                client.addParticle(ParticleTypes.FLAME, pos.getX() + random.nextDouble(), pos.getY() + 1, pos.getZ() + random.nextDouble(), 0, 0.5, 0);
            }
        }
        return ++age >= 10;
    }
}
