/*
 * Checks that DisguiseTickContext reports a disguise tick only on the thread running it, and that
 * GeckoLib's RenderUtil turns a pose by a bone's rotation and moves a matrix by an offset that is
 * not rotated. The disguise scene runs twice, with CoOConfig.speciesSkipIdleDisguiseCheck on and
 * then off, and ends with it back on. Inside the tick, a second thread from the common pool asks
 * the same question while the first thread is still inside.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.ninni.species.server.disguise.DisguiseTickContext;

import java.util.concurrent.CompletableFuture;

import net.neoforged.api.distmarker.Dist;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.util.RenderUtil;

/** Species: a disguise tick is seen only on its own thread; GeckoLib bones turn and move their pose. */
class SpeciesTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "species");
        new Game().start();
    }

    @Test
    void disguiseTickIsSeenOnItsOwnThreadOnly() {
        Scenes.disguiseTickIsSeenOnItsOwnThreadOnly();
    }

    @Test
    void bonesTurnAndMoveThePose() {
        Scenes.bonesTurnAndMoveThePose();
    }

    static final class Scenes {
        static void disguiseTickIsSeenOnItsOwnThreadOnly() {
            // Both settings must give the same answers; the loop leaves the flag false, hence the
            // reset after it.
            for (boolean skip : new boolean[] {true, false}) {
                CoOConfig.speciesSkipIdleDisguiseCheck = skip;
                assertFalse(DisguiseTickContext.isDisguiseTicking(), "no disguise ticks anywhere");
                // An array, so the lambda can store results that are read after tick returns.
                boolean[] seen = new boolean[2];
                DisguiseTickContext.tick(new Object(), () -> {
                    seen[0] = DisguiseTickContext.isDisguiseTicking();
                    // supplyAsync asks on another thread and join blocks until it answers, so the
                    // tick is still running when that thread asks.
                    seen[1] = CompletableFuture.supplyAsync(DisguiseTickContext::isDisguiseTicking).join();
                });
                assertTrue(seen[0], "inside its tick");
                assertFalse(seen[1], "another thread, while this one ticks a disguise");
                assertFalse(DisguiseTickContext.isDisguiseTicking(), "after the tick");
            }
            CoOConfig.speciesSkipIdleDisguiseCheck = true;
        }

        static void bonesTurnAndMoveThePose() {
            GeoBone head = new GeoBone("head");
            // pi / 2 radians is the quarter turn the check below relies on.
            head.setRotZ((float) Math.PI / 2);
            PoseStack pose = new PoseStack();
            RenderUtil.rotateMatrixAroundBone(pose, head);
            // A quarter turn about Z takes x to y.
            assertTrue(pose.last().pose().transformPosition(new Vector3f(1, 0, 0)).equals(new Vector3f(0, 1, 0), 1e-6F));
            PoseStack still = new PoseStack();
            // A bone with no rotation set must leave the pose as the identity matrix.
            RenderUtil.rotateMatrixAroundBone(still, new GeoBone("tail"));
            assertEquals(new Matrix4f(), still.last().pose());
            // The move is added as given, not turned by the matrix's own quarter turn.
            Matrix4f turned = RenderUtil.translateMatrix(new Matrix4f().rotateZ((float) Math.PI / 2), new Vector3f(1, 2, 3));
            // The translation is compared to 1, 2, 3 within 1e-6.
            assertTrue(turned.getTranslation(new Vector3f()).equals(new Vector3f(1, 2, 3), 1e-6F));
        }
    }
}
