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
 * The positional random of a Xoroshiro positional factory, without building a new generator per call.
 *
 * Instead of constructing a random source for every position, one thread-local source is reseeded with the
 * state vanilla would have given the new one. Only used when the factory is vanilla's Xoroshiro positional
 * factory; any other factory takes vanilla's own path.
 *
 * Once at startup the reused path is compared with vanilla's output for two thousand positions; any
 * difference switches it off for the whole run, and vanilla's path is used everywhere.
 */
public final class ReusedPositionalRandom {
    /**
     * One source per thread, handed back on every call: a caller must finish with the returned
     * random before the same thread asks for another position, because the next call reseeds that
     * same instance.
     */
    private static final ThreadLocal<XoroshiroRandomSource> SOURCE =
            ThreadLocal.withInitial(() -> new XoroshiroRandomSource(0L, 1L));
    /**
     * Runs the self check once, at class initialization, before any call can take the reused path.
     */
    private static final boolean SAME = check();

    private ReusedPositionalRandom() {}

    public static RandomSource at(PositionalRandomFactory factory, int x, int y, int z) {
        if (SAME && factory instanceof XoroshiroRandomSource.XoroshiroPositionalRandomFactory) {
            return reuse(factory, x, y, z);
        }
        return factory.m_213715_(x, y, z);
    }

    private static RandomSource reuse(PositionalRandomFactory factory, int x, int y, int z) {
        XoroshiroPositionalFactoryAccessor seeds = (XoroshiroPositionalFactoryAccessor) factory;
        // The self check below holds this mixing to vanilla's output, so it must stay in step with
        // the factory's own per-position seeding.
        long lo = Mth.m_14130_(x, y, z) ^ seeds.coo$seedLo();
        long hi = seeds.coo$seedHi();
        // An all-zero xoroshiro state would only ever produce zeros, so a fixed nonzero pair takes
        // its place.
        if ((lo | hi) == 0L) {
            lo = -7046029254386353131L;                 // the constant substituted for an all-zero state
            hi = 7640891576956012809L;
        }
        XoroshiroRandomSource source = SOURCE.get();
        Xoroshiro128PlusPlusAccessor state = (Xoroshiro128PlusPlusAccessor) ((XoroshiroRandomSourceAccessor) source).coo$generator();
        // Both state words are overwritten, so nothing of the previous position's generator state
        // survives.
        state.coo$setSeedLo(lo);
        state.coo$setSeedHi(hi);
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
        // Fixed seeds keep the check repeatable. The coordinates span both signs, with x from
        // -50,000 to 15,780,081, y from -64 to 335, and z from 3 down to -209,353,268.
        PositionalRandomFactory factory = new XoroshiroRandomSource(1234567L, -987654321L).m_188582_();
        for (int i = 0; i < 2_000; i++) {
            int x = i * 7919 - 50_000;
            int y = i % 400 - 64;
            int z = i * -104_729 + 3;
            // Only the first float from each source is compared.
            if (factory.m_213715_(x, y, z).m_188501_() != reuse(factory, x, y, z).m_188501_()) return false;
        }
        return true;
    }
}
