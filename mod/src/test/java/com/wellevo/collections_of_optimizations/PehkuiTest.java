/*
 * Checks three Pehkui changes. Each built-in scale type has a slot index into a cache array, and
 * an array too short for a slot is skipped rather than indexed. Clamping modifiers read their
 * bounds at most once per time window, and the base scale comes out the same with the steady
 * shortcut on or off.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.wellevo.collections_of_optimizations.core.ScaleTypeSlot;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import virtuoel.pehkui.api.ScaleData;
import virtuoel.pehkui.api.ScaleTypes;
import virtuoel.pehkui.util.ClampingScaleModifier;
import virtuoel.pehkui.util.ScaleCachingUtils;

/**
 * Every built-in scale type gets a cache slot; clamping reads its bounds once a second; the base
 * scale is the same at rest and mid-change (the steady path only skips the arithmetic at rest).
 */
class PehkuiTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "pehkui");
        new Game().start();
    }

    @Test
    void everyBuiltInTypeHasACacheSlot() {
        Scenes.everyBuiltInTypeHasACacheSlot();
    }

    @Test
    void clampBoundsAreReadOncePerSecond() {
        Scenes.clampBoundsAreReadOncePerSecond();
    }

    @Test
    void baseScaleAtRestAndMidChange() {
        Scenes.baseScaleAtRestAndMidChange();
    }

    static final class Scenes {
        static void everyBuiltInTypeHasACacheSlot() {
            // The cache array holds three slots, and HEIGHT takes the last one, index 2.
            assertEquals(3, ScaleCachingUtils.CACHED.length);
            assertEquals(2, ((ScaleTypeSlot) ScaleTypes.HEIGHT).coo$slot());
            ScaleData[] cached = new ScaleData[ScaleCachingUtils.CACHED.length];
            ScaleData height = new ScaleData();
            ScaleCachingUtils.setCachedData(cached, ScaleTypes.HEIGHT, height);
            assertSame(height, ScaleCachingUtils.getCachedData(cached, ScaleTypes.HEIGHT));
            // A slot that was never set reads as null.
            assertEquals(null, ScaleCachingUtils.getCachedData(cached, ScaleTypes.WIDTH));
            // An array made before the extra slots has no room for them: nothing is stored.
            ScaleData[] old = new ScaleData[2];
            // Slot 2 lies past the end of a two-slot array, so the set is skipped and the get
            // returns null without an exception.
            ScaleCachingUtils.setCachedData(old, ScaleTypes.HEIGHT, height);
            assertEquals(null, ScaleCachingUtils.getCachedData(old, ScaleTypes.HEIGHT));
        }

        static void clampBoundsAreReadOncePerSecond() {
            double[] max = new double[1];
            long second;
            float later;
            // The loop repeats until every step falls within one window, so crossing a window
            // boundary mid-run cannot make the final check flaky.
            do {
                // Shifting milliseconds right by 10 divides them by 1024, so this counts windows
                // of about a second.
                second = System.currentTimeMillis() >>> 10;
                max[0] = 2.0D;
                ClampingScaleModifier clamp = new ClampingScaleModifier(() -> 0.5D, () -> max[0]);
                // The bounds are 0.5 and 2.0, so 5.0 is clamped down to 2.0 and 0.1 is clamped up
                // to 0.5.
                assertEquals(2.0F, clamp.modifyScale(null, 5.0F, 0.0F));
                assertEquals(0.5F, clamp.modifyPrevScale(null, 0.1F));
                max[0] = 3.0D;
                // The maximum is now 3.0, but the bound read earlier in the same window still
                // applies, so 5.0 still clamps to 2.0.
                later = clamp.modifyScale(null, 5.0F, 0.0F);
            } while (second != System.currentTimeMillis() >>> 10);
            assertEquals(2.0F, later, "a new maximum applies from the next second on, not at once");
        }

        static void baseScaleAtRestAndMidChange() {
            for (boolean steady : new boolean[] {true, false}) {
                CoOConfig.pehkuiSteadyBaseScale = steady;
                ScaleData data = new ScaleData();
                assertEquals(1.0F, data.getBaseScale(0.5F), "at rest");
                data.setTargetScale(5.0F);
                data.tick();
                data.tick();
                // Trace: going from 1 to 5 over 20 ticks is 0.2 per tick. Two ticks plus the
                // partial tick of 0.5 make 2.5 ticks, and 1 + 2.5 × 0.2 = 1.5.
                assertEquals(1.5F, data.getBaseScale(0.5F), "2.5 of 20 ticks from 1 to 5");
                // Eighteen more ticks complete the 20, so the scale rests at the target.
                for (int tick = 2; tick < 20; tick++) data.tick();
                assertEquals(5.0F, data.getBaseScale(0.5F), "at rest at the target");
            }
            CoOConfig.pehkuiSteadyBaseScale = true;
        }
    }
}
