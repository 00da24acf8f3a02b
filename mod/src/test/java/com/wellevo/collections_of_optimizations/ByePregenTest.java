/*
 * Checks that a ColumnTemplate stays available after a bind that resolves every index, and becomes
 * unavailable after a bind that throws IllegalStateException. bindResolved takes a function from
 * index to resolved value; here the failing case returns null for every index. Both templates are
 * built with true.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.moepus.byepregen.dfc.runtime.ColumnTemplate;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A column template whose bind failed on an Interpolated subtree reports itself unavailable from then on. */
class ByePregenTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "byepregen");
        new Game().start();
    }

    @Test
    void aTemplateThatFailedToBindIsNoLongerAvailable() {
        Scenes.aTemplateThatFailedToBindIsNoLongerAvailable();
    }

    static final class Scenes {
        static void aTemplateThatFailedToBindIsNoLongerAvailable() {
            ColumnTemplate bound = new ColumnTemplate(true);
            // Every index resolves to a non-null string, so this bind completes.
            bound.bindResolved(index -> "function " + index);
            assertTrue(bound.available(), "a template that binds stays available");

            ColumnTemplate failed = new ColumnTemplate(true);
            // The template is available before binding, so the later false can only come from the
            // failed bind.
            assertTrue(failed.available());
            assertThrows(IllegalStateException.class, () -> failed.bindResolved(index -> null));
            // Availability is read after the exception, so the unavailable state must be recorded
            // even though the bind never finished.
            assertFalse(failed.available());
        }
    }
}
