// Stand-in for Minecraft's RenderTarget: only the members this mod calls.
package com.mojang.blaze3d.pipeline;

/** A framebuffer with its colour and depth attachments. */
public abstract class RenderTarget {
    public int width;
    public int height;
    public int frameBufferId = -1;
    protected int colorTextureId = -1;
    protected int depthBufferId = -1;

    public int getColorTextureId() {
        return colorTextureId;
    }

    public int getDepthTextureId() {
        return depthBufferId;
    }
}
