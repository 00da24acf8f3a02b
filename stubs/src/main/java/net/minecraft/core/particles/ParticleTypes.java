// Stand-in for Minecraft's ParticleTypes: only the members this mod calls.
package net.minecraft.core.particles;

/** The game's particle types. */
public final class ParticleTypes {
    public static final SimpleParticleType GLOW = new SimpleParticleType(true);
    public static final SimpleParticleType FIREWORK = new SimpleParticleType(false);
    public static final SimpleParticleType LAVA = new SimpleParticleType(false);
    public static final SimpleParticleType FLAME = new SimpleParticleType(false);
    public static final SimpleParticleType BUBBLE = new SimpleParticleType(false);
}
