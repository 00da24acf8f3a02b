/*
 * Checks that Lodestone copies the level's depth into its depth cache only in frames where one of
 * its deferred layers was drawn into. The width copied into DEPTH_CACHE shows whether a copy
 * happened. With lodestoneSkipIdleDepthCopy off, every frame copies.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.wellevo.collections_of_optimizations.mixin.lodestone.BufferSourceStartedAccessor;

import java.util.Map;

import net.minecraft.client.renderer.RenderType;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import team.lodestar.lodestone.handlers.LodestoneRenderHandler;

/** Lodestone copies the level's depth only in frames that drew into one of its deferred layers. */
class LodestoneTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "lodestone");
        new Game().start();
    }

    @Test
    void depthIsCopiedOnlyAfterALayerWasDrawnInto() {
        Scenes.depthIsCopiedOnlyAfterALayerWasDrawnInto();
    }

    static final class Scenes {
        static void depthIsCopiedOnlyAfterALayerWasDrawnInto() {
            // An anonymous subclass gives a bare render target whose width the scene sets
            // directly.
            RenderTarget level = new RenderTarget() {};
            level.width = 1920;
            LodestoneRenderHandler.render(level);
            // A width still at 0 means no copy has been made yet.
            assertEquals(0, LodestoneRenderHandler.DEPTH_CACHE.width, "nothing drawn into the layers: no copy");
            // A trail drawn into the late layer starts a builder there.
            Map<RenderType, BufferBuilder> trails = ((BufferSourceStartedAccessor)
                    LodestoneRenderHandler.LATE_DEFERRED_RENDER.getTrailTarget()).coo$startedBuilders();
            // Putting a builder into the late layer's trail target counts as drawing into it.
            trails.put(RenderType.translucent(), new DiscardingBuffer());
            LodestoneRenderHandler.render(level);
            // The copy takes the level's width of 1920.
            assertEquals(1920, LodestoneRenderHandler.DEPTH_CACHE.width);
            // Clearing the started builders leaves the layers idle again before the switched-off
            // frame.
            trails.clear();
            level.width = 1280;
            CoOConfig.lodestoneSkipIdleDepthCopy = false;
            LodestoneRenderHandler.render(level);
            // Although the layers are idle, the width 1280 shows the frame copied because the skip
            // is switched off.
            assertEquals(1280, LodestoneRenderHandler.DEPTH_CACHE.width);
            CoOConfig.lodestoneSkipIdleDepthCopy = true;
        }
    }
}
