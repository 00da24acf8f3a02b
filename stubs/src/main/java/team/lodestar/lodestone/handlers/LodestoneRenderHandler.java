// Stand-in for Lodestone's LodestoneRenderHandler: only the members this mod calls.
package team.lodestar.lodestone.handlers;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.renderer.MultiBufferSource;

import team.lodestar.lodestone.systems.rendering.buffer.LodestoneRenderLayer;

/** Draws Lodestone's deferred layers after the level. */
public class LodestoneRenderHandler {
    public static final LodestoneRenderLayer DEFERRED_RENDER = new LodestoneRenderLayer(new MultiBufferSource.BufferSource(),
            new MultiBufferSource.BufferSource(), new MultiBufferSource.BufferSource());
    public static final LodestoneRenderLayer LATE_DEFERRED_RENDER = new LodestoneRenderLayer(new MultiBufferSource.BufferSource(),
            new MultiBufferSource.BufferSource(), new MultiBufferSource.BufferSource());

    /** Lodestone's copy of the level's depth, which its deferred layers are drawn against. */
    public static final RenderTarget DEPTH_CACHE = new RenderTarget() {};

    public static void render(RenderTarget worldDepth) {
        copyDepthBuffer(worldDepth);
    }

    /** No GL here: the copy takes the level target's size. */
    public static void copyDepthBuffer(RenderTarget target) {
        DEPTH_CACHE.width = target.width;
        DEPTH_CACHE.height = target.height;
    }
}
