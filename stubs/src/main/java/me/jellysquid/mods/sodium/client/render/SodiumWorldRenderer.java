// Stand-in for Embeddium's SodiumWorldRenderer: only the members this mod calls.
package me.jellysquid.mods.sodium.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.RenderType;

/** Draws the terrain, one layer at a time. */
public class SodiumWorldRenderer {
    public void drawChunkLayer(RenderType renderType, PoseStack matrixStack, double cameraX, double cameraY, double cameraZ) {
    }
}
