// Stand-in for Minecraft's Particle: only the members this mod calls.
package net.minecraft.client.particle;

/** A particle alive on the client. */
public class Particle {
}
