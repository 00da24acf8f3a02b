// Stand-in for Minecraft's RandomSource: only the members this mod calls.
package net.minecraft.util;

import net.minecraft.world.level.levelgen.LegacyRandomSource;

/** A source of random numbers. */
public interface RandomSource {
    static RandomSource create(long seed) {
        return new LegacyRandomSource(seed);
    }

    void setSeed(long seed);

    double nextDouble();
}
