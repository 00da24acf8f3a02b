// Stand-in for Minecraft's FireworkParticles: only the members this mod calls.
package net.minecraft.client.particle;

import it.unimi.dsi.fastutil.ints.IntList;

import net.minecraft.core.particles.ParticleTypes;

/** Firework particles. */
public class FireworkParticles {
    /** Spawns the sparks of an explosion. */
    public static class Starter {
        private final ParticleEngine engine;

        public Starter(ParticleEngine engine) {
            this.engine = engine;
        }

        /** Makes one spark through the engine and gives it the explosion's looks. */
        private void createParticle(double x, double y, double z, double xSpeed, double ySpeed, double zSpeed,
                IntList colors, IntList fadeColors, boolean hasTrail, boolean hasTwinkle) {
            SparkParticle spark = (SparkParticle) engine.createParticle(ParticleTypes.FIREWORK, x, y, z, xSpeed, ySpeed, zSpeed);
            spark.setTrail(hasTrail);
            spark.setTwinkle(hasTwinkle);
            spark.setColor(colors.getInt(0));
            if (!fadeColors.isEmpty()) spark.setFadeColor(fadeColors.getInt(0));
        }
    }

    /** One spark of a firework. */
    public static class SparkParticle extends Particle {
        private boolean trail;
        private boolean twinkle;
        private int color;
        private int fadeColor;

        public void setTrail(boolean trail) {
            this.trail = trail;
        }

        public void setTwinkle(boolean twinkle) {
            this.twinkle = twinkle;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setFadeColor(int fadeColor) {
            this.fadeColor = fadeColor;
        }
    }
}
