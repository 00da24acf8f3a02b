// Stand-in for Minecraft's LegacyRandomSource: only the members this mod calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.RandomSource;

/** The 48-bit linear congruential generator of java.util.Random. */
public class LegacyRandomSource implements RandomSource {
    private long seed;

    public LegacyRandomSource(long seed) {
        setSeed(seed);
    }

    @Override
    public void setSeed(long seed) {
        this.seed = (seed ^ 0x5DEECE66DL) & ((1L << 48) - 1);
    }

    public int next(int bits) {
        seed = seed * 0x5DEECE66DL + 0xBL & ((1L << 48) - 1);
        return (int) (seed >> 48 - bits);
    }

    @Override
    public double nextDouble() {
        int high = next(26);
        int low = next(27);
        return (((long) high << 27) + low) * (double) 1.110223E-16F;
    }

    @Override
    public float nextFloat() {
        return next(24) * 5.9604645E-8F;
    }

    @Override
    public RandomSource fork() {
        return new LegacyRandomSource(((long) next(32) << 32) + next(32));
    }

    @Override
    public int nextInt(int bound) {
        // A bound of zero or below is not rejected in this stub, unlike the game, which throws
        // IllegalArgumentException for it.
        if ((bound & -bound) == bound) return (int) ((long) bound * next(31) >> 31);
        int bits;
        int value;
        do {
            bits = next(31);
            value = bits % bound;
        } while (bits - value + (bound - 1) < 0);
        return value;
    }
}
