// Stand-in for Minecraft's Xoroshiro128PlusPlus: only the members this mod calls.
package net.minecraft.world.level.levelgen;

/** The xoroshiro128++ generator. */
public class Xoroshiro128PlusPlus {
    private long seedLo;
    private long seedHi;

    public Xoroshiro128PlusPlus(long seedLo, long seedHi) {
        this.seedLo = seedLo;
        this.seedHi = seedHi;
        if ((this.seedLo | this.seedHi) == 0L) {
            this.seedLo = -7046029254386353131L;
            this.seedHi = 7640891576956012809L;
        }
    }

    public long nextLong() {
        long lo = seedLo;
        long hi = seedHi;
        long result = Long.rotateLeft(lo + hi, 17) + lo;
        hi ^= lo;
        seedLo = Long.rotateLeft(lo, 49) ^ hi ^ hi << 21;
        seedHi = Long.rotateLeft(hi, 28);
        return result;
    }
}
