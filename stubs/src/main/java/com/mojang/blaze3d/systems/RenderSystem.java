// Stand-in for Minecraft's RenderSystem: only the members this mod calls.
package com.mojang.blaze3d.systems;

/** The render thread's state. */
public final class RenderSystem {
    private RenderSystem() {}

    public static boolean isOnRenderThread() {
        return false;
    }
}
