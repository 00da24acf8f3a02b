package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Render targets dropped without being destroyed have their GL objects freed on the render thread. */
class VanillaRenderTest {
    @BeforeAll
    static void launch() throws Exception {
        Game.launch(Dist.CLIENT, null);
    }

    @Test
    void aLeakedRenderTargetIsQueuedForTheRenderThread() throws Exception {
        Scenes.leak();
    }

    static final class Scenes {
        static void drop(int frameBufferId) {
            RenderTarget target = new RenderTarget() {};
            target.frameBufferId = frameBufferId;
        }

        static void leak() throws InterruptedException {
            Minecraft mc = Minecraft.getInstance();
            int before = mc.getPendingTasksCount();
            drop(-1);
            drop(5);
            // Freeing needs the GL context, so the collected target only queues it: no GL call is made here.
            for (int i = 0; i < 100 && mc.getPendingTasksCount() == before; i++) {
                System.gc();
                Thread.sleep(20);
            }
            Thread.sleep(100);
            assertEquals(before + 1, mc.getPendingTasksCount(), "only the target that still holds a framebuffer");
        }
    }
}
