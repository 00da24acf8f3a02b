/*
 * Tracks whether the particle pass is running and which single text buffer, if any, is left open
 * during it. begin and end bracket the pass, defer records a buffer, and flush ends it. Deferring
 * a different buffer ends the earlier one first, so at most one buffer is ever pending.
 */
package com.wellevo.collections_of_optimizations.core;

import net.minecraft.client.renderer.MultiBufferSource;

/**
 * Lets text drawn by particles during the particle pass defer its buffer flush: the pending buffer is
 * ended when a different buffer is deferred, on {@link #flush()}, or when the pass ends.
 */
public final class ParticleTextBatch {
    private ParticleTextBatch() {
    }

    /** True while the particle pass is running. */
    private static boolean rendering;

    /** The buffer left unflushed by the most recent text-type particle, or {@code null} when the slot is clear. */
    private static MultiBufferSource.BufferSource pending;

    public static void begin() {
        rendering = true;
    }

    /**
     * Record that {@code buffer} was left unflushed; if an earlier text buffer is still pending it is ended first.
     * @return false when no particle pass is in progress so the caller leaves the buffer untouched.
     */
    public static boolean defer(MultiBufferSource.BufferSource buffer) {
        if (!rendering) return false;
        // Deferring the same buffer again keeps it pending without ending it.
        if (pending != null && pending != buffer) {
            pending.endBatch();
        }
        pending = buffer;
        return true;
    }

    /** Flush and clear the pending buffer, if any. */
    public static void flush() {
        MultiBufferSource.BufferSource p = pending;
        if (p != null) {
            pending = null;
            p.endBatch();
        }
    }

    public static void end() {
        rendering = false;
        // The flag is cleared before the flush, so defer calls return false from here until the
        // next begin.
        flush();
    }
}
