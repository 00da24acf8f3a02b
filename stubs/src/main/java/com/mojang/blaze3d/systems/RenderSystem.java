// Stand-in for Blaze3D's RenderSystem: only the members this mod calls.
package com.mojang.blaze3d.systems;

/** The render thread's state. */
public final class RenderSystem {
    private RenderSystem() {}

    public static boolean isOnRenderThread() {
        return Thread.currentThread() == renderThread;
    }
    private static Thread renderThread;

    /** Makes the calling thread the render thread, as the game's start does. */
    public static void initRenderThread() {
        renderThread = Thread.currentThread();
    }

    /** Swaps the window's buffers; no GL here, so nothing to swap. */
    public static void flipFrame(long window) {
    }
}
