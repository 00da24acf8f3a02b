// Stand-in for Minecraft's SimpleParticleType: only the members this mod calls.
package net.minecraft.core.particles;

/** A particle type without settings of its own. */
public class SimpleParticleType implements ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) {
    }
}
