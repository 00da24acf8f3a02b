// Stand-in for Minecraft's FireworkParticles: only the members this mod calls.
package net.minecraft.client.particle;

import it.unimi.dsi.fastutil.ints.IntList;

/** Firework particles. */
public class FireworkParticles {
    /** Spawns the sparks of an explosion. */
    public static class Starter {
        private void createParticle(double x, double y, double z, double xSpeed, double ySpeed, double zSpeed,
                IntList colors, IntList fadeColors, boolean hasTrail, boolean hasTwinkle) {
        }
    }
}
