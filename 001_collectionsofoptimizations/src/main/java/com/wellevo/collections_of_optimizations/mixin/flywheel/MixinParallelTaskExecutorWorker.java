/*
 * Redirects each awaitNotification call inside the worker's spinThenWait. When flywheelParkWorkers
 * is on, the idle worker blocks on the ParkingNotifier that MixinThreadGroupNotifier attaches to
 * that same notifier instance.
 */
package com.wellevo.collections_of_optimizations.mixin.flywheel;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ParkingNotifier;

import dev.engine_room.flywheel.impl.task.ThreadGroupNotifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Pair of {@link MixinParallelTaskExecutor}: when enabled, idle workers wait on
 * the notifier's {@link ParkingNotifier} instead of
 * {@code ThreadGroupNotifier.awaitNotification()}.
 */
@Mixin(targets="dev.engine_room.flywheel.impl.task.ParallelTaskExecutor$WorkerThread", remap=false)
public abstract class MixinParallelTaskExecutorWorker {

    @Redirect(method="spinThenWait", at=@At(value="INVOKE",
        target="Ldev/engine_room/flywheel/impl/task/ThreadGroupNotifier;awaitNotification()V"), require=0)
    private void coo$parkWorker(ThreadGroupNotifier notifier) {
        // The flag is checked on every wait, so a change applies from the next idle period. The
        // cast succeeds because MixinThreadGroupNotifier makes every ThreadGroupNotifier a
        // ParkingNotifier.Holder.
        if (CoOConfig.flywheelParkWorkers) {
            ((ParkingNotifier.Holder) notifier).coo$parking().await();
        } else {
            notifier.awaitNotification();
        }
    }
}
