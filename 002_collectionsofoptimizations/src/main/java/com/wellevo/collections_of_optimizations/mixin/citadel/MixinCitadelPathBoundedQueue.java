/*
 * Intercepts the ThreadPoolExecutor construction inside getExecutor. When the flag is on, only the
 * work queue and the rejection handler differ, and every other argument passes through.
 * MixinCitadelPathResultBounded uses the same flag to refuse jobs before submission.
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
 * <b>Citadel.</b> When {@code CoOConfig.citadelBoundedPathQueue} is enabled, the path executor built by
 * {@code Pathfinding.getExecutor} gets a bounded {@link ArrayBlockingQueue} of 256 instead of the queue Citadel
 * passes, and a {@code CallerRunsPolicy} so that a job that does not fit runs on the submitting thread.
 */
@Mixin(value = Pathfinding.class, remap = false)
public abstract class MixinCitadelPathBoundedQueue {

    /** Swaps the work queue handed to the {@code ThreadPoolExecutor} constructor. */
    @WrapOperation(
            method = "getExecutor",
            at = @At(value = "NEW", target = "java/util/concurrent/ThreadPoolExecutor"),
            require = 0)
    private static ThreadPoolExecutor coo$boundedQueue(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                                       TimeUnit unit, BlockingQueue<Runnable> workQueue,
                                                       ThreadFactory threadFactory,
                                                       Operation<ThreadPoolExecutor> original) {
        // The flag is read only while the pool is being constructed, so it affects only executors
        // built while it is set.
        if (!CoOConfig.citadelBoundedPathQueue) {
            return original.call(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        }
        // Citadel's workQueue argument goes unused here. With a ThreadPoolExecutor, tasks queue
        // once the core threads are busy, extra threads up to maximumPoolSize start only when the
        // 256 slots are full, and anything beyond that is rejected.
        ThreadPoolExecutor pool = original.call(corePoolSize, maximumPoolSize, keepAliveTime, unit,
                new ArrayBlockingQueue<>(CitadelPathQueue.CAPACITY), threadFactory);
        // CallerRunsPolicy runs a rejected task on the thread that called execute. If the executor
        // has been shut down, the task is discarded instead.
        pool.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        return pool;
    }
}
