// Stand-in for Minecraft's XoroshiroRandomSource: only the members this mod calls.
package net.minecraft.world.level.levelgen;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/** A random source on xoroshiro128++. */
public class XoroshiroRandomSource implements RandomSource {
    private Xoroshiro128PlusPlus randomNumberGenerator;

    public XoroshiroRandomSource(long seedLo, long seedHi) {
        this.randomNumberGenerator = new Xoroshiro128PlusPlus(seedLo, seedHi);
    }

    @Override
    public RandomSource fork() {
        return new XoroshiroRandomSource(randomNumberGenerator.nextLong(), randomNumberGenerator.nextLong());
    }

    public PositionalRandomFactory forkPositional() {
        return new XoroshiroPositionalRandomFactory(randomNumberGenerator.nextLong(), randomNumberGenerator.nextLong());
    }

    /** Spreads a 64-bit seed over 128 bits, as the game does. */
    @Override
    public void setSeed(long seed) {
        long lo = seed ^ 7640891576956012809L;
        long hi = lo + -7046029254386353131L;
        randomNumberGenerator = new Xoroshiro128PlusPlus(mixStafford13(lo), mixStafford13(hi));
    }

    private static long mixStafford13(long seed) {
        seed = (seed ^ seed >>> 30) * -4658895280553007687L;
        seed = (seed ^ seed >>> 27) * -7723592293110705685L;
        return seed ^ seed >>> 31;
    }

    @Override
    public int nextInt(int bound) {
        // A bound of zero or below is not rejected in this stub, unlike the game, which throws
        // IllegalArgumentException for it.
        long value = Integer.toUnsignedLong((int) randomNumberGenerator.nextLong());
        long product = value * bound;
        long low = product & 4294967295L;
        if (low < bound) {
            for (int threshold = Integer.remainderUnsigned(~bound + 1, bound); low < threshold; low = product & 4294967295L) {
                value = Integer.toUnsignedLong((int) randomNumberGenerator.nextLong());
                product = value * bound;
            }
        }
        return (int) (product >> 32);
    }

    @Override
    public float nextFloat() {
        return nextBits(24) * 5.9604645E-8F;
    }

    @Override
    public double nextDouble() {
        return (double) nextBits(53) * (double) 1.110223E-16F;
    }

    private long nextBits(int bits) {
        return randomNumberGenerator.nextLong() >>> 64 - bits;
    }

    /** Random sources for positions, from two seeds. */
    public static class XoroshiroPositionalRandomFactory implements PositionalRandomFactory {
        private final long seedLo;
        private final long seedHi;

        public XoroshiroPositionalRandomFactory(long seedLo, long seedHi) {
            this.seedLo = seedLo;
            this.seedHi = seedHi;
        }

        @Override
        public RandomSource at(int x, int y, int z) {
            return new XoroshiroRandomSource(Mth.getSeed(x, y, z) ^ seedLo, seedHi);
        }
    }
}
