/*
 * Checks that Flerovium's frustum, with CoOConfig.fleroviumRealBoxSize on, tests a box by its own
 * corners. Switching it off gives the opposite answers for the same two boxes.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.moepus.flerovium.functions.Chunk.FastSimpleFrustum;

import net.neoforged.api.distmarker.Dist;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Flerovium's frustum tests a box by its own size, not as a section around its centre. */
class FleroviumTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "flerovium");
        new Game().start();
    }

    @Test
    void boxesAreTestedByTheirOwnSize() {
        Scenes.boxesAreTestedByTheirOwnSize();
    }

    static final class Scenes {
        static void boxesAreTestedByTheirOwnSize() {
            // A view 16 blocks wide and high, looking down -z.
            FastSimpleFrustum frustum = new FastSimpleFrustum(new Matrix4f().ortho(-8, 8, -8, 8, 0.1F, 100));
            // The view spans x -8 to 8, so a box at x 12 to 13 lies 4 blocks outside it, while a
            // box from x 4 to 60 overlaps it by 4 blocks.
            assertFalse(frustum.testAab(12, -1, -20, 13, 1, -10), "a small box 4 blocks past the edge");
            assertTrue(frustum.testAab(4, -1, -20, 60, 1, -10), "a long box reaching in from far past the edge");
            CoOConfig.fleroviumRealBoxSize = false;
            // With the switch off the answers flip: the short box, centred at x 12.5, passes, and
            // the long one, centred at x 32, fails, as the class comment's centred section would
            // give.
            assertTrue(frustum.testAab(12, -1, -20, 13, 1, -10));
            assertFalse(frustum.testAab(4, -1, -20, 60, 1, -10));
            CoOConfig.fleroviumRealBoxSize = true;
        }
    }
}
