// Stand-in for Minecraft's ParticleOptions: only the members this mod calls.
package net.minecraft.core.particles;

/** What kind of particle to spawn, with its settings. */
public interface ParticleOptions {
}
