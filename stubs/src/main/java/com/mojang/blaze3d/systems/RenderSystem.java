// Stand-in for Minecraft's RenderSystem: only the members this mod calls.
package com.mojang.blaze3d.systems;

/** The render thread and the frame swap. */
public final class RenderSystem {
    private static Thread renderThread;

    private RenderSystem() {}

    public static void initRenderThread() {
        renderThread = Thread.currentThread();
    }

    public static boolean isOnRenderThread() {
        return Thread.currentThread() == renderThread;
    }

    /** Swaps the window's buffers; no GL here, so nothing to swap. */
    public static void flipFrame(long window) {
    }
}
