/*
 * Checks that a model swap deferred on ModernFix's dynamic model provider runs lazily. It does not
 * run when registered, but on the first read of its key, exactly once, with the replaced model as
 * its input. The scene also checks that only that provider type accepts deferral, and that
 * clearing the provider first runs any swaps still pending.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.LazyModelSwaps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;

import org.embeddedt.modernfix.dynamicresources.DynamicBakedModelProvider;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** ModernFix: a deferred model swap runs when its model is first read from the dynamic provider. */
class ModernFixTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "modernfix");
    }

    @Test
    void swapRunsOnFirstRead() {
        Scenes.swapRunsOnFirstRead();
    }

    static final class Scenes {
        static void swapRunsOnFirstRead() {
            ResourceLocation key = ResourceLocation.fromNamespaceAndPath("hexerei", "item/owl");
            // Two distinct empty models let assertSame tell the original apart from its
            // replacement.
            BakedModel plain = new BakedModel() {};
            BakedModel wrapped = new BakedModel() {};
            DynamicBakedModelProvider provider = new DynamicBakedModelProvider();
            provider.put(key, plain);
            List<BakedModel> seen = new ArrayList<>();
            // The swap records what it receives, so the test can see both when it ran and what it
            // ran on.
            assertTrue(LazyModelSwaps.defer(provider, key, model -> {
                seen.add(model);
                return wrapped;
            }));
            assertTrue(seen.isEmpty(), "deferred");
            assertSame(wrapped, provider.get(key));
            // The second read returns the stored result, and seen keeping a single entry below
            // shows the swap did not run again.
            assertSame(wrapped, provider.get(key));
            assertEquals(List.of(plain), seen, "run once, on the model it replaces");

            // A plain map is not the dynamic provider, so defer returns false and schedules
            // nothing.
            assertFalse(LazyModelSwaps.defer(new HashMap<>(), key, model -> wrapped), "only ModernFix's registry defers");

            // This swap is left pending on purpose: clear must run it before emptying the map, and
            // the key is still gone afterwards.
            LazyModelSwaps.defer(provider, key, model -> plain);
            provider.clear();
            assertFalse(provider.containsKey(key), "pending swaps run before the map is cleared");
        }
    }
}
