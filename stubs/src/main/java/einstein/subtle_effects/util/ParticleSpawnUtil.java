// Stand-in for Subtle Effects' ParticleSpawnUtil: only the members this mod calls.
package einstein.subtle_effects.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/** Particle helpers. */
public class ParticleSpawnUtil {
    public static void spawnHeatedWaterParticles(Level level, BlockPos pos, RandomSource random, boolean isFalling, double height, boolean isInLava, boolean isUnderLava) {
    }
}
