// Stand-in for Minecraft's ParticleEngine: only the members this mod calls.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;

/** The particles alive on the client. */
public class ParticleEngine {
    private final List<ParticleOptions> particles = new ArrayList<>();

    /** Adds a particle of the given kind and returns it (the stand-in keeps only its kind). */
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(options);
        return options == ParticleTypes.FIREWORK ? new FireworkParticles.SparkParticle() : new Particle();
    }

    /** The number of live particles, as the debug screen shows it. */
    public String countParticles() {
        return String.valueOf(particles.size());
    }
}
