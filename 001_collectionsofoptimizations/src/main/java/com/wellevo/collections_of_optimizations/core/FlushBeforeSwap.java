package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import org.lwjgl.opengl.GL11C;

/**
 * Switches for the GL11C.glFlush() calls at buffer swap and before a tick.
 * Each flush also requires CoOConfig.vanillaFlushBeforeSwap.
 */
public final class FlushBeforeSwap {

    /**
     * Both switches start on, and a flush still needs the config flag to be set.
     */
    public static boolean atSwap = true;
    public static boolean beforeTick = true;

    private FlushBeforeSwap() {
    }

    // Flush at buffer swap, when enabled.
    public static void swap() {
        if (atSwap && CoOConfig.vanillaFlushBeforeSwap) {
            GL11C.glFlush();
        }
    }

    // Flush before a tick, when enabled.
    public static void tick() {
        if (beforeTick && CoOConfig.vanillaFlushBeforeSwap) {
            GL11C.glFlush();
        }
    }
}
