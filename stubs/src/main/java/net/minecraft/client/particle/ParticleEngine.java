// Stand-in for Minecraft's ParticleEngine: only the members this mod calls.
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;

/** The particles alive on the client. */
public class ParticleEngine {
    private final List<ParticleOptions> particles = new ArrayList<>();

    /** Adds a particle of the given kind (the stand-in keeps only its kind). */
    public void createParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        particles.add(options);
    }

    /** The number of live particles, as the debug screen shows it. */
    public String countParticles() {
        return String.valueOf(particles.size());
    }
}
