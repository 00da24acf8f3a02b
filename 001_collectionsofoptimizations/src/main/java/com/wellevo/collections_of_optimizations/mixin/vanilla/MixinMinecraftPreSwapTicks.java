/*
 * Moves the client ticks of a rendered frame to the point just before Window.updateDisplay. The
 * pre-swap hook reads the due count from the Timer, reports it to FrameWorkBudget, drains queued
 * tasks, runs up to ten passes of m_91398_ and then sets PreSwapTicks.ticked. The wrapped
 * advanceTime call consumes that flag, and PreSwapTicks.ticked is the only state the two hooks
 * share.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.core.FlushBeforeSwap;
import com.wellevo.collections_of_optimizations.core.FrameWorkBudget;
import com.wellevo.collections_of_optimizations.core.PreSwapTicks;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Timer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Runs the due client ticks (at most ten) right before the buffer swap, and
 * makes the following {@code Timer.advanceTime} call report no ticks.
 */
@Mixin(Minecraft.class)
public abstract class MixinMinecraftPreSwapTicks {
    @Shadow @Final private Timer f_90991_;

    @Shadow public abstract void m_91398_();

    @Inject(
            method = "runTick",
            at = @At(value = "INVOKE", target = "Lcom/mojang/blaze3d/platform/Window;updateDisplay()V"))
    private void coo$tickBeforeSwap(boolean renderLevel, CallbackInfo ci) {
        FlushBeforeSwap.tick();
        // FlushBeforeSwap.tick runs on every frame; the ticks run only when this frame renders and
        // PreSwapTicks is active.
        if (!renderLevel || !PreSwapTicks.active()) return;
        int ticks = this.f_90991_.m_92525_(Util.m_137550_());
        FrameWorkBudget.ticksDue(ticks);
        ((BlockableEventLoopTasksAccessor) this).coo$runAllTasks();
        // Example: 13 due ticks give 10 passes. With 0 due the loop is skipped, but ticked is
        // still set below.
        int count = Math.min(10, ticks);
        for (int i = 0; i < count; i++) {
            // Only the last pass gets true, so with ten passes that is i == 9, and with one pass
            // it is the first.
            PreSwapTicks.beforeTick(i == count - 1);
            m_91398_();
            PreSwapTicks.afterTick();
        }
        PreSwapTicks.ticked = true;
    }

    /** Skips the ticks already run before the swap; otherwise reports the due ticks to the frame budget. */
    @WrapOperation(
            method = "runTick",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/Timer;advanceTime(J)I"))
    private int coo$skipPreSwapTicked(Timer timer, long nowMs, Operation<Integer> original) {
        // The flag is cleared as it is read, so one pre-swap run zeroes exactly one advanceTime
        // call, and the original timer call is skipped for it.
        if (PreSwapTicks.ticked) {
            PreSwapTicks.ticked = false;
            return 0;
        }
        int ticks = original.call(timer, nowMs);
        FrameWorkBudget.ticksDue(ticks);
        return ticks;
    }
}
