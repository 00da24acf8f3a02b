// Stand-in for Subtle Effects' ParticleSpawnUtil: only the members this mod calls.
package einstein.subtle_effects.util;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;

/** Particle helpers. */
public class ParticleSpawnUtil {
    /** Bubbles rise from water heated by lava: three in or under lava, else one, at the given height. */
    public static void spawnHeatedWaterParticles(Level level, BlockPos pos, RandomSource random, boolean isFalling, double height, boolean isInLava, boolean isUnderLava) {
        if (!(level instanceof ClientLevel client)) return;
        for (int i = isInLava || isUnderLava ? 3 : 1; i > 0; i--) {
            client.addParticle(ParticleTypes.BUBBLE, pos.getX() + random.nextDouble(), pos.getY() + height, pos.getZ() + random.nextDouble(), 0, isFalling ? -0.1 : 0.1, 0);
        }
    }
}
