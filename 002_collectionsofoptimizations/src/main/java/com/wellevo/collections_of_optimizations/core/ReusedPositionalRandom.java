/*
 * Stands in for PositionalRandomFactory.at on Xoroshiro factories. It writes the seed pair a fresh
 * positional source would get straight into a per-thread XoroshiroRandomSource, through accessor
 * interfaces on the factory and the generator. At class load SAME compares the first float of both
 * paths over 2000 positions, and if any differ, every call goes to factory.at.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.mixin.vanilla.Xoroshiro128PlusPlusAccessor;
import com.wellevo.collections_of_optimizations.mixin.vanilla.XoroshiroPositionalFactoryAccessor;
import com.wellevo.collections_of_optimizations.mixin.vanilla.XoroshiroRandomSourceAccessor;
import com.mojang.logging.LogUtils;

import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.PositionalRandomFactory;
import net.minecraft.world.level.levelgen.XoroshiroRandomSource;

/**
 * Positional randoms for Xoroshiro factories without allocating a new source per call: a thread-local
 * source is reseeded instead. It is only used when a self-check at class load gives the same numbers as
 * the vanilla path; the returned source is reused by the next call on the same thread.
 */
public final class ReusedPositionalRandom {

    /**
     * The starting seeds are overwritten on every use, so they never reach a caller.
     */
    private static final ThreadLocal<XoroshiroRandomSource> SOURCE = ThreadLocal.withInitial(() -> new XoroshiroRandomSource(0L, 1L));
    /**
     * Declared after SOURCE so that SOURCE is already set when check calls reuse during static
     * initialization.
     */
    private static final boolean SAME = check();

    private ReusedPositionalRandom() {}

    /** PositionalRandomFactory.at, reusing a thread-local source for Xoroshiro factories. */
    public static RandomSource at(PositionalRandomFactory factory, int x, int y, int z) {
        return SAME && factory instanceof XoroshiroRandomSource.XoroshiroPositionalRandomFactory
                ? reuse(factory, x, y, z)
                : factory.at(x, y, z);
    }

    private static RandomSource reuse(PositionalRandomFactory factory, int x, int y, int z) {
        var f = (XoroshiroPositionalFactoryAccessor) factory;
        // The low half mixes the position hash from Mth.getSeed into the factory's low seed, and
        // the high seed is used as is.
        long lo = Mth.getSeed(x, y, z) ^ f.coo$seedLo();
        long hi = f.coo$seedHi();
        if ((lo | hi) == 0L) {
            // An all-zero state is replaced with fixed seeds.
            lo = -7046029254386353131L;
            hi = 7640891576956012809L;
        }
        // The same per-thread source is reseeded with no allocation, so a source returned earlier
        // on this thread changes under its holder.
        var source = SOURCE.get();
        var gen = (Xoroshiro128PlusPlusAccessor) ((XoroshiroRandomSourceAccessor) source).coo$generator();
        gen.coo$setSeedLo(lo);
        gen.coo$setSeedHi(hi);
        return source;
    }

    private static boolean check() {
        boolean same = selfCheck();
        if (!same) {
            LogUtils.getLogger().warn("[CoO] reused surface gradient random gave different numbers than vanilla, using vanilla");
        }
        return same;
    }

    private static boolean selfCheck() {
        var factory = new XoroshiroRandomSource(1234567L, -987654321L).forkPositional();
        // Positions spread out from x = -50000 and z = 3, with y cycling through -64 to 335. For
        // example, i = 1 gives (-42081, -63, -104726).
        for (int i = 0; i < 2000; i++) {
            int x = i * 7919 - 50000;
            int y = i % 400 - 64;
            int z = i * -104729 + 3;
            // Only the first float from each source is compared at each position.
            if (factory.at(x, y, z).nextFloat() != reuse(factory, x, y, z).nextFloat()) {
                return false;
            }
        }
        return true;
    }
}
