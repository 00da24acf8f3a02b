package com.wellevo.collections_of_optimizations.core;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;

/**
 * Collects Fancy World Animations' opaque quads during a render pass, per slot (0 solid, 1
 * cutout, 2 translucent), and writes them in bulk, one buffer per slot, when the pass flushes.
 * Collecting is active from a frame's start to its flush, so shadow passes, which start no frame,
 * draw as before.
 */
public final class FwaFastQuads {
    private static final RenderType[] TYPES = {RenderType.solid(), RenderType.cutout(), RenderType.translucent()};

    /** Render thread only. */
    private static final List<List<Quad>> SLOTS = List.of(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());
    private static volatile boolean open;

    private FwaFastQuads() {
    }

    private record Quad(PoseStack.Pose pose, BakedQuad quad, float r, float g, float b, int light) {
    }

    public static boolean active() {
        return open;
    }

    /** Starts collecting for a new frame, dropping anything a pass left unflushed. */
    public static void newFrame() {
        for (List<Quad> slot : SLOTS) {
            slot.clear();
        }
        open = true;
    }

    /** Keeps a quad for the flush; the pose is copied, as the caller's stack moves on. */
    public static void emit(int slot, PoseStack.Pose pose, BakedQuad quad, float r, float g, float b, int light) {
        SLOTS.get(slot).add(new Quad(pose.copy(), quad, r, g, b, light));
    }

    /** Writes the collected quads, each slot into its render type's buffer, and closes the frame. */
    public static void flush(MultiBufferSource buffers) {
        open = false;
        for (int i = 0; i < TYPES.length; i++) {
            List<Quad> slot = SLOTS.get(i);
            if (slot.isEmpty()) continue;
            if (buffers != null) {
                VertexConsumer consumer = buffers.getBuffer(TYPES[i]);
                for (Quad q : slot) {
                    consumer.putBulkData(q.pose, q.quad, q.r, q.g, q.b, 1.0F, q.light, OverlayTexture.NO_OVERLAY);
                }
            }
            slot.clear();
        }
    }
}
