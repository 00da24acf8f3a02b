// Stand-in for Minecraft's OverlayTexture: only the members this mod calls.
package net.minecraft.client.renderer.texture;

/** The damage-flash overlay texture. */
public class OverlayTexture {
    public static final int NO_OVERLAY = 655360;
}
