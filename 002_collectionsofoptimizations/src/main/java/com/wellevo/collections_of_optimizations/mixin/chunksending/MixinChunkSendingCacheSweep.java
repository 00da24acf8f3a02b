/*
 * Cuts down how often clearExpiredPacketCaches runs by keeping a static countdown.
 */
package com.wellevo.collections_of_optimizations.mixin.chunksending;

import com.wellevo.collections_of_optimizations.CoOConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * <b>Chunk Sending</b> — runs {@code clearExpiredPacketCaches} only once every
 * {@code CoOConfig.chunksendingCacheSweepInterval} calls instead of on every call. An interval of {@code 1} or
 * less disables this.
 */
@Mixin(targets = "com.chunksending.event.EventHandler", remap = false)
public abstract class MixinChunkSendingCacheSweep {

    /**
     * It is static, so all calls share one countdown, which starts at 0. Trace with interval 4:
     * the first call takes it to -1, runs and resets it to 4. The next three calls take it to 3, 2
     * and 1 and are cancelled. The call after that reaches 0, runs and resets it again.
     */
    @Unique private static int coo$sweepCountdown;

    @Inject(method = "clearExpiredPacketCaches", at = @At("HEAD"), cancellable = true, require = 0)
    private static void coo$sweepLessOften(CallbackInfo ci) {
        int interval = CoOConfig.chunksendingCacheSweepInterval;
        // At 1 or less, every call runs and the countdown is left untouched.
        if (interval <= 1) return;
        if (--coo$sweepCountdown > 0) {
            ci.cancel();
            return;
        }
        coo$sweepCountdown = interval;
    }
}
