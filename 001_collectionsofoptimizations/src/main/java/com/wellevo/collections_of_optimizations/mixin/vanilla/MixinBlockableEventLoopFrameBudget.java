/*
 * Puts a time budget on the event loop's runAllTasks. At the start a deadline is fetched from
 * FrameWorkBudget, and each pollTask call inside the loop is redirected through a deadline check.
 * At the end the loop FrameWorkBudget recognises as the client's reports whether the budget ran
 * out. The two fields carry state across these three hooks within one runAllTasks call.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.FrameWorkBudget;

import net.minecraft.util.thread.BlockableEventLoop;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = BlockableEventLoop.class, remap = false)
public abstract class MixinBlockableEventLoopFrameBudget {

    /**
     * Deadline in System.nanoTime units; zero means no budget. It is also reset to zero once
     * spent, so any later poll in the same call goes straight to pollTask.
     */
    @Unique
    private long coo$taskDeadline;

    @Unique
    private boolean coo$overran;

    @Inject(method = "runAllTasks", at = @At("HEAD"))
    private void coo$startTaskBudget(CallbackInfo ci) {
        coo$overran = false;
        coo$taskDeadline = FrameWorkBudget.taskDeadline((BlockableEventLoop<?>) (Object) this);
    }

    @Redirect(method = "runAllTasks", at = @At(value = "INVOKE", target = "Lnet/minecraft/util/thread/BlockableEventLoop;pollTask()Z"))
    private boolean coo$budgetedPoll(BlockableEventLoop<?> loop) {
        long deadline = coo$taskDeadline;
        // Subtracting before comparing stays correct across nanoTime wraparound; returning false
        // without calling pollTask leaves the remaining tasks in the queue.
        if (deadline != 0L && System.nanoTime() - deadline >= 0L) {
            coo$taskDeadline = 0L; // budget spent → stop polling and record the overrun
            coo$overran = true;
            return false;
        }
        return loop.pollTask();
    }

    @Inject(method = "runAllTasks", at = @At("TAIL"))
    private void coo$finishTaskBudget(CallbackInfo ci) {
        // Every event loop runs the deadline logic, but only the client loop reports its overrun
        // to FrameWorkBudget.
        if (FrameWorkBudget.isClientLoop((BlockableEventLoop<?>) (Object) this)) {
            FrameWorkBudget.tasksFinished(coo$overran);
        }
    }
}
