// Stand-in for Minecraft's VertexConsumer: only the members this mod calls.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;

/** Receives vertices element by element. */
public interface VertexConsumer {
    VertexConsumer addVertex(float x, float y, float z);

    VertexConsumer setColor(int red, int green, int blue, int alpha);

    VertexConsumer setUv(float u, float v);

    VertexConsumer setUv1(int u, int v);

    VertexConsumer setUv2(int u, int v);

    VertexConsumer setNormal(float x, float y, float z);

    /** Writes the four vertices of a quad, coloured and lit. */
    default void putBulkData(PoseStack.Pose pose, BakedQuad quad, float red, float green, float blue, float alpha, int packedLight,
            int packedOverlay) {
        for (int i = 0; i < 4; i++) {
            addVertex(quad.getVertices()[i * 3], quad.getVertices()[i * 3 + 1], quad.getVertices()[i * 3 + 2]);
            setColor((int) (red * 255), (int) (green * 255), (int) (blue * 255), (int) (alpha * 255));
            setUv2(packedLight & 0xFFFF, packedLight >> 16);
        }
    }
}
