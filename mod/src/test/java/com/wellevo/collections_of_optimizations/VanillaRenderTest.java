/*
 * Runs four client render hooks on one launched client. The leak scene drops two render targets
 * reachable only through phantom references, forces collection, and counts the tasks queued on the
 * client. The debug-text scene calls the overlay's non-public line builders by reflection, and the
 * part scene builds a small model tree. The spark scene hands a firework starter an engine that
 * returns null for every particle. Config switches changed by a scene are set back at its end.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import it.unimi.dsi.fastutil.ints.IntList;

import java.lang.ref.PhantomReference;
import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.DebugScreenOverlay;
import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.particle.FireworkParticles;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Client render work: leaked render targets freed on the render thread, debug text rebuilt at most
 * every refresh window, model parts found by name, and sparks the particle engine declines skipped.
 */
class VanillaRenderTest {
    @BeforeAll
    static void launch() throws Exception {
        Game.launch(Dist.CLIENT, null);
    }

    @Test
    void aLeakedRenderTargetIsQueuedForTheRenderThread() throws Exception {
        Scenes.leak();
    }

    @Test
    void debugTextIsKeptForItsRefreshWindowEachSideOnItsOwn() throws Exception {
        Scenes.debugText();
    }

    @Test
    void aModelFindsAPartByNameAtAnyDepth() {
        Scenes.parts();
    }

    @Test
    void aSparkTheParticleEngineDeclinesIsSkipped() throws Exception {
        Scenes.sparks();
    }

    static final class Scenes {
        /** Drops a target; the reference is queued once its finalizer has run and it is collected again. */
        static PhantomReference<RenderTarget> drop(int frameBufferId, ReferenceQueue<RenderTarget> finalized) {
            // Only frameBufferId matters for this instance.
            RenderTarget target = new RenderTarget() {};
            // -1 marks a target with no framebuffer; the later count expects a freeing task only
            // for the other one.
            target.frameBufferId = frameBufferId;
            // Only the phantom reference is returned, so nothing else keeps the target reachable.
            return new PhantomReference<>(target, finalized);
        }

        static void leak() throws InterruptedException {
            Minecraft mc = Minecraft.getInstance();
            // Taken first, so the final check counts only tasks added by the dropped targets.
            int before = mc.getPendingTasksCount();
            ReferenceQueue<RenderTarget> finalized = new ReferenceQueue<>();
            // A set of both references; each is removed when the queue hands it back.
            Set<Reference<? extends RenderTarget>> dropped = new HashSet<>(List.of(drop(-1, finalized), drop(5, finalized)));
            // Run through Game.eventually: each check runs GC, removes every reference polled from
            // the queue, and holds once both are gone.
            assertTrue(Game.eventually(() -> {
                System.gc();
                for (Reference<? extends RenderTarget> gone; (gone = finalized.poll()) != null; ) dropped.remove(gone);
                return dropped.isEmpty();
            }), "both targets were finalized");
            // Freeing needs the GL context, so the collected target only queues it: no GL call is made here.
            assertEquals(before + 1, mc.getPendingTasksCount(), "only the target that still holds a framebuffer");
        }

        @SuppressWarnings("unchecked")
        static List<String> lines(DebugScreenOverlay overlay, String side) throws Exception {
            // side names the overlay method that builds one column of lines; reflection with
            // setAccessible reaches the non-public method.
            Method method = DebugScreenOverlay.class.getDeclaredMethod(side);
            method.setAccessible(true);
            return (List<String>) method.invoke(overlay);
        }

        /**
         * Carries the overlay and its three line lists out of the timed lambda.
         */
        record Builds(DebugScreenOverlay overlay, List<String> game, List<String> again, List<String> system) {
        }

        static void debugText() throws Exception {
            Minecraft mc = Minecraft.getInstance();
            // The first two builds fall in one refresh window: tried again when a pause of the machine split them.
            Builds builds = Game.inOneWindow(CoOConfig.vanillaDebugScreenRefreshMs, () -> {
                // The first build is made with no targeted block.
                mc.hitResult = null;
                DebugScreenOverlay overlay = new DebugScreenOverlay();
                List<String> game = lines(overlay, "getGameInformation");
                // A new particle and a block target change what the overlay would show, so if the
                // second game-side build matches the first, the kept lines were reused.
                mc.particleEngine.createParticle(ParticleTypes.GLOW, 0, 0, 0, 0, 0, 0);
                mc.hitResult = new BlockHitResult(Vec3.ZERO, Direction.UP, new BlockPos(1, 2, 3), false);
                // The game side is built again inside the window, while the system side is built
                // once; the system side shows the new target.
                return new Builds(overlay, game, lines(overlay, "getGameInformation"), lines(overlay, "getSystemInformation"));
            });
            assertEquals(builds.game(), builds.again(), "within the window: the lines of the last build");
            assertTrue(builds.system().contains("Targeted Block: 1, 2, 3"), "the system side builds on its own");
            // Sleeps past the window by 10 ms, so the next call must rebuild.
            Thread.sleep(CoOConfig.vanillaDebugScreenRefreshMs + 10L);
            List<String> later = lines(builds.overlay(), "getGameInformation");
            assertNotEquals(builds.game(), later, "the window passed: built again");

            // A window of 0 ms switches the keeping off; another particle makes a rebuild visible.
            CoOConfig.vanillaDebugScreenRefreshMs = 0;
            mc.particleEngine.createParticle(ParticleTypes.GLOW, 0, 0, 0, 0, 0, 0);
            assertNotEquals(later, lines(builds.overlay(), "getGameInformation"), "switched off: built on every call");
            // Puts the window back to 250 ms and clears the hit result, so later tests start with
            // no target.
            CoOConfig.vanillaDebugScreenRefreshMs = 250;
            mc.hitResult = null;
        }

        static void parts() {
            ModelPart hand = new ModelPart(Map.of());
            ModelPart arm = new ModelPart(Map.of("hand", hand));
            // The tree runs root → body → arm → hand, so hand sits three levels below the root.
            ModelPart root = new ModelPart(Map.of("body", new ModelPart(Map.of("arm", arm))));
            HierarchicalModel<Entity> model = new HierarchicalModel<>() {
                @Override
                public ModelPart root() {
                    return root;
                }

                @Override
                public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
                }
            };
            // Both switch states must give the same answers; with the cache on first, the off pass
            // runs after the cache is filled.
            for (boolean on : new boolean[] {true, false}) {
                CoOConfig.vanillaCacheModelPartLookups = on;
                assertSame(hand, model.getAnyDescendantWithName("hand").orElseThrow());
                assertSame(arm, model.getAnyDescendantWithName("arm").orElseThrow());
                // The root is found by the name "root" although no map names it.
                assertSame(root, model.getAnyDescendantWithName("root").orElseThrow());
                // An unknown name yields an empty Optional, not an exception.
                assertEquals(Optional.empty(), model.getAnyDescendantWithName("tail"));
            }
            CoOConfig.vanillaCacheModelPartLookups = true;
        }

        static void sparks() throws Exception {
            // Another mod's particle filter makes the engine decline the spark.
            ParticleEngine declining = new ParticleEngine() {
                @Override
                public Particle createParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
                    return null;
                }
            };
            // The starter's non-public createParticle, looked up by its full parameter list.
            Method create = FireworkParticles.Starter.class.getDeclaredMethod("createParticle", double.class, double.class, double.class,
                    double.class, double.class, double.class, IntList.class, IntList.class, boolean.class, boolean.class);
            create.setAccessible(true);
            // One colour in the first list and none in the second; the call must finish without
            // throwing, even though the engine hands back null.
            assertDoesNotThrow(() -> create.invoke(new FireworkParticles.Starter(declining), 0, 64, 0, 0.1, 0.2, 0.1,
                    IntList.of(0xFF0000), IntList.of(), true, false));
        }
    }
}
