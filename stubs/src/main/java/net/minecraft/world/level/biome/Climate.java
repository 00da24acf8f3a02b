// Stand-in for Minecraft's Climate: only the members this mod calls.
package net.minecraft.world.level.biome;

/** Climate parameters and their sampler. */
public class Climate {
    /** Samples the climate at a position. */
    public static final class Sampler {
    }
}
