package com.wellevo.collections_of_optimizations.core;

import java.util.concurrent.atomic.AtomicLongArray;

import net.mehvahdjukaar.moonlight.api.util.math.colors.LABColor;
import net.mehvahdjukaar.moonlight.api.util.math.colors.RGBColor;

/**
 * Leaf colours faded toward brown by age, cached per age and keyed by the exact
 * original colour.
 */
public final class ImmersiveWeatheringLeafTint {

    private static final int SLOTS = 1 << 10;

    private static final int BROWN = 0x7D5212;

    private static final LABColor BROWN_LAB = new RGBColor(BROWN).asLAB();
    // each entry packs the original colour in the high word and the faded colour in the low word
    private static final AtomicLongArray[] CACHE = new AtomicLongArray[11];

    static {
        for (int i = 0; i < CACHE.length; i++) {
            CACHE[i] = new AtomicLongArray(SLOTS);
        }
    }

    private ImmersiveWeatheringLeafTint() {
    }

    public static int faded(int original, int age) {
        if (age < 0 || age >= CACHE.length) return compute(original, age);
        AtomicLongArray cache = CACHE[age];
        int slot = (original * 0x9E3779B9) >>> 22; // top 10 bits of the multiplicative hash
        long entry = cache.getOpaque(slot);
        if (entry != 0L && (int) (entry >>> 32) == original) {
            return (int) entry;
        }
        int color = compute(original, age);
        cache.setOpaque(slot, ((long) original << 32) | (color & 0xFFFFFFFFL));
        return color;
    }

    public static int compute(int original, int age) {
        float mix = age / 10F;
        return new RGBColor(original).asLAB().mixWith(BROWN_LAB, mix).asRGB().toInt();
    }
}
