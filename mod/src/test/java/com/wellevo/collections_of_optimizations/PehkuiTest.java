package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.google.common.collect.HashBiMap;
import com.wellevo.collections_of_optimizations.core.PehkuiTypeSnapshot;
import com.wellevo.collections_of_optimizations.core.ScaleTypeSlot;

import java.util.Set;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import virtuoel.pehkui.api.ScaleData;
import virtuoel.pehkui.api.ScaleTypes;
import virtuoel.pehkui.util.ClampingScaleModifier;
import virtuoel.pehkui.util.ScaleCachingUtils;

/**
 * Every built-in scale type gets a cache slot; clamping keeps to its bounds; the tick's scale-type
 * snapshot is taken again only when the number of types changes.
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
    void scalesAreClampedToTheirBounds() {
        Scenes.scalesAreClampedToTheirBounds();
    }

    @Test
    void theTypeSnapshotFollowsTheNumberOfTypes() {
        HashBiMap<String, Object> types = HashBiMap.create();
        types.put("base", "BASE");
        Set<?> first = PehkuiTypeSnapshot.values(types);
        assertEquals(Set.of("BASE"), first);
        assertSame(first, PehkuiTypeSnapshot.values(types));
        types.put("height", "HEIGHT");
        assertEquals(Set.of("BASE", "HEIGHT"), PehkuiTypeSnapshot.values(types));
    }

    static final class Scenes {
        static void everyBuiltInTypeHasACacheSlot() {
            assertEquals(3, ScaleCachingUtils.CACHED.length);
            assertEquals(2, ((ScaleTypeSlot) ScaleTypes.HEIGHT).coo$slot());
            ScaleData[] cached = new ScaleData[ScaleCachingUtils.CACHED.length];
            ScaleData height = new ScaleData();
            ScaleCachingUtils.setCachedData(cached, ScaleTypes.HEIGHT, height);
            assertSame(height, ScaleCachingUtils.getCachedData(cached, ScaleTypes.HEIGHT));
            assertEquals(null, ScaleCachingUtils.getCachedData(cached, ScaleTypes.WIDTH));
            // An array made before the extra slots has no room for them: nothing is stored.
            ScaleData[] old = new ScaleData[2];
            ScaleCachingUtils.setCachedData(old, ScaleTypes.HEIGHT, height);
            assertEquals(null, ScaleCachingUtils.getCachedData(old, ScaleTypes.HEIGHT));
        }

        static void scalesAreClampedToTheirBounds() {
            ClampingScaleModifier clamp = new ClampingScaleModifier(() -> 0.5D, () -> 2.0D);
            assertEquals(2.0F, clamp.modifyScale(null, 5.0F, 0.0F));
            assertEquals(0.5F, clamp.modifyPrevScale(null, 0.1F));
            assertEquals(1.25F, clamp.modifyScale(null, 1.25F, 0.0F));
        }
    }
}
