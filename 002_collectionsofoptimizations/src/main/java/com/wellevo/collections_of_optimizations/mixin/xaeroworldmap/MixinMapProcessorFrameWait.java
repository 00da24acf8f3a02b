/*
 * Cancels resetRenderStartTime while the option is on and the world render is being skipped. In
 * place of the reset, it blocks the calling thread until a deadline derived from the shadowed
 * renderStartTime.
 */
package com.wellevo.collections_of_optimizations.mixin.xaeroworldmap;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.concurrent.locks.LockSupport;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xaero.map.MapProcessor;

/**
 * While the world render is being skipped, waits until 1.6 ms after the render start time instead of
 * resetting it: parks first, then spins for the configured tail (in microseconds), and finally clears
 * the start time.
 */
@Mixin(value = MapProcessor.class, remap = false)
public abstract class MixinMapProcessorFrameWait {

    @Shadow
    private long renderStartTime;

    @Shadow
    public abstract boolean actuallySkippingWorldRender();

    @Inject(method = "resetRenderStartTime()V", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$idleMapFrameWait(CallbackInfo ci) {
        if (!CoOConfig.xaeroworldmapIdleMapFrameWait || !actuallySkippingWorldRender()) return;

        // renderStartTime is set against System.nanoTime here, so 1_600_000 is 1.6 ms in
        // nanoseconds.
        long release = renderStartTime + 1_600_000L;
        // This converts microseconds to nanoseconds; for example, a setting of 200 gives a 200_000
        // ns spin tail.
        long spinTail = CoOConfig.xaeroworldmapMapFrameSpinTail * 1_000L;

        long remaining = release - System.nanoTime();
        while (remaining > 0L) {
            // With 1_000_000 ns remaining and a 200_000 ns tail, the thread parks for about
            // 800_000 ns and then spins. remaining is recomputed each round because parkNanos can
            // wake early or late.
            if (remaining > spinTail) {
                LockSupport.parkNanos(remaining - spinTail);
            } else {
                Thread.onSpinWait();
            }

            remaining = release - System.nanoTime();
        }

        // If the deadline had already passed, the loop never ran and the field is cleared at once.
        // Cancelling skips the original reset, so the field is written here instead.
        renderStartTime = -1L;
        ci.cancel();
    }
}
