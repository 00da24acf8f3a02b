// Stand-in for Minecraft's GlStateManager: only the members this mod calls.
package com.mojang.blaze3d.platform;

/** Thin GL wrappers; no run reaches them (no GL context here). */
public final class GlStateManager {
    private GlStateManager() {}

    public static void _glBindFramebuffer(int target, int framebuffer) {
    }

    public static void _glDeleteFramebuffers(int framebuffer) {
    }
}
