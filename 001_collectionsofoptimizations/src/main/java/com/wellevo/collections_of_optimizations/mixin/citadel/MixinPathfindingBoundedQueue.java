/*
 * Swaps the work queue passed to the ThreadPoolExecutor built in Citadel's getExecutor for a
 * bounded array queue sized by CitadelPathQueue.CAPACITY, and installs a caller-runs rejection
 * policy. It pairs with the PathResult mixin, which checks CitadelPathQueue.full before startJob
 * and cancels the job, so the policy here handles submissions that still overflow.
 */
package com.wellevo.collections_of_optimizations.mixin.citadel;

import com.github.alexthe666.citadel.server.entity.pathfinding.raycoms.Pathfinding;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.CitadelPathQueue;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Gives Citadel's pathfinding executor a bounded work queue (256 entries); once full, jobs run
 * on the submitting thread instead of being rejected.
 */
@Mixin(value = Pathfinding.class, remap = false)
public abstract class MixinPathfindingBoundedQueue {

    /**
     * Targets the constructor call itself, so the pool sizes, keep-alive and thread factory stay
     * as Citadel passed them.
     */
    @WrapOperation(
            method = "getExecutor",
            at = @At(value = "NEW", target = "java/util/concurrent/ThreadPoolExecutor"),
            require = 0
    )
    private static ThreadPoolExecutor coo$boundedQueue(
            int corePoolSize,
            int maximumPoolSize,
            long keepAliveTime,
            TimeUnit unit,
            BlockingQueue<Runnable> workQueue,
            ThreadFactory threadFactory,
            Operation<ThreadPoolExecutor> original
    ) {
        // With the flag off, Citadel's own queue is passed through untouched.
        if (!CoOConfig.citadelBoundedPathQueue) return original.call(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        // Citadel's workQueue argument is discarded. Once the bounded queue fills,
        // ThreadPoolExecutor adds threads up to maximumPoolSize before rejecting anything.
        ThreadPoolExecutor executor = original.call(
                corePoolSize, maximumPoolSize, keepAliveTime, unit, new ArrayBlockingQueue<>(CitadelPathQueue.CAPACITY), threadFactory
        );
        // CallerRunsPolicy runs a rejected job on the submitting thread, or drops it if the
        // executor has been shut down.
        executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        return executor;
    }
}
