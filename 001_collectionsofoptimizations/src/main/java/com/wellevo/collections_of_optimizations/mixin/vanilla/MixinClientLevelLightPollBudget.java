/*
 * Replaces ClientLevel.pollLightUpdates, when the config switch is on, with a version that drains
 * the light update queue under both a count limit and a FrameWorkBudget time deadline. Afterwards
 * it tells FrameWorkBudget whether it stopped early.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.FrameWorkBudget;

import java.util.Deque;

import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ClientLevel.class, remap = false)
public abstract class MixinClientLevelLightPollBudget {

    @Shadow
    @Final
    private Deque<Runnable> lightUpdateQueue;

    @Inject(method = "pollLightUpdates", at = @At("HEAD"), cancellable = true)
    private void coo$budgetedLightPoll(CallbackInfo ci) {
        if (!CoOConfig.vanillaBudgetLightPolls) return;

        // Cancelling first means the vanilla body never runs while this option is on, even when
        // the queue is empty.
        ci.cancel();

        Deque<Runnable> queue = this.lightUpdateQueue;
        int size = queue.size();
        if (size == 0) {
            return;
        }
        // Below 1000 queued updates, about a tenth run per call, with a floor of 10: 50 queued
        // gives 10 and 500 gives 50. At 1000 or more, the limit is the whole queue.
        int limit = size < 1000 ? Math.max(10, size / 10) : size;

        boolean catchUp = FrameWorkBudget.lightCatchUp();
        long deadline = System.nanoTime() + FrameWorkBudget.budgetNanos(size);
        for (int i = 0; i < limit; i++) {
            Runnable update = queue.poll();
            if (update == null) {
                break;
            }
            update.run();
            // Catch-up mode ignores the deadline. The i + 1 < limit test avoids reporting an
            // overrun right after the last allowed update, and because the check follows run, at
            // least one update always runs.
            if (!catchUp && i + 1 < limit && System.nanoTime() - deadline >= 0L) {
                FrameWorkBudget.lightFinished(true);
                return;
            }
        }
        FrameWorkBudget.lightFinished(false);
    }
}
