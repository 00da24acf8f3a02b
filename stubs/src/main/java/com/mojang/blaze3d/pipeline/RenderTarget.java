// Stand-in for Blaze3D's RenderTarget: only the members this mod calls.
package com.mojang.blaze3d.pipeline;

/** A frame buffer. */
public abstract class RenderTarget {
    public int width;
    public int height;
    public int viewWidth;
    public int viewHeight;
    public int frameBufferId = -1;
    protected int colorTextureId = -1;
    protected int depthBufferId = -1;

    public int getColorTextureId() {
        return colorTextureId;
    }

    public int getDepthTextureId() {
        return depthBufferId;
    }

    /** Draws the colour attachment over the window; no GL here, so nothing is drawn. */
    private void _blitToScreen(int width, int height, boolean disableBlend) {
    }
}
