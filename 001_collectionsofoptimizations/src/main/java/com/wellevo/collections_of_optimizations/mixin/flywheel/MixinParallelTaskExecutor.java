/*
 * Swaps Flywheel's thread-group notification for a parking-based one. Posting work honours the
 * flywheelParkWorkers flag. Stopping always keeps the original monitor wake-up and adds the
 * parking release after it.
 */
package com.wellevo.collections_of_optimizations.mixin.flywheel;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ParkingNotifier;

import dev.engine_room.flywheel.impl.task.ParallelTaskExecutor;
import dev.engine_room.flywheel.impl.task.ThreadGroupNotifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Routes the executor's worker notifications through {@link ParkingNotifier}, so parked workers are
 * woken when work is posted and all of them are woken when the workers are stopped.
 */
@Mixin(value = ParallelTaskExecutor.class, remap = false)
public abstract class MixinParallelTaskExecutor {

    /**
     * With require = 0, loading continues even if execute no longer calls postNotification. In
     * that case this redirect simply never applies.
     */
    @Redirect(
            method = "execute",
            at = @At(value = "INVOKE",
                    target = "Ldev/engine_room/flywheel/impl/task/ThreadGroupNotifier;postNotification()V"),
            require = 0
    )
    private void coo$unparkWorkers(ThreadGroupNotifier notifier) {
        // The cast assumes every ThreadGroupNotifier also implements ParkingNotifier.Holder. With
        // the flag off, the original call is kept.
        if (CoOConfig.flywheelParkWorkers) ((ParkingNotifier.Holder) notifier).coo$parking().post();
        else notifier.postNotification();
    }

    @Redirect(
            method = "stopWorkers",
            at = @At(value = "INVOKE", target = "Ljava/lang/Object;notifyAll()V"),
            require = 0
    )
    private void coo$unparkOnStop(Object notifier) {
        // The original wake-up runs first so that workers waiting on the monitor still exit.
        // Unlike the post path, this runs whatever the config flag says.
        notifier.notifyAll();
        // The instanceof guard means a notifier without the holder interface only gets notifyAll.
        if (notifier instanceof ParkingNotifier.Holder h) h.coo$parking().postAll();
    }
}
