// Stand-in for Fancy World Animations' AnimationRenderer: only the members this mod calls.
package fr.madu59.fwa.rendering;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;

/** Draws animated blocks quad by quad. */
public class AnimationRenderer {
    private static MultiBufferSource bufferSource;
    private static ClientLevel level;

    public static void begin(MultiBufferSource buffers, ClientLevel clientLevel) {
        bufferSource = buffers;
        level = clientLevel;
    }

    public static float getShade(float x, float y, float z, PoseStack.Pose pose) {
        return y > 0 ? 1.0F : y < 0 ? 0.5F : x != 0 ? 0.6F : 0.8F;
    }

    public static void renderQuad(PoseStack.Pose pose, BakedQuad bakedQuad, float a, float r, float g, float b, int light,
            AnimationBlockData blockData) {
        bufferSource.getBuffer(RenderType.translucent()).putBulkData(pose, bakedQuad, r, g, b, a, light, OverlayTexture.NO_OVERLAY);
    }

    public static void renderBuffers() {
    }
}
