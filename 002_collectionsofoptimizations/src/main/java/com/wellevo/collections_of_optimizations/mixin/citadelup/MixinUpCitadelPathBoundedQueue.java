/*
 * When CoOConfig.citadelBoundedPathQueue is on, rebuilds the pool that Pathfinding.getExecutor
 * constructs so that it has a fixed-size queue and a caller-runs rejection policy. The pool's
 * size, keep-alive and thread factory stay as Citadel passes them.
 */
package com.wellevo.collections_of_optimizations.mixin.citadelup;

import com.citadel.server.entity.pathfinding.raycoms.Pathfinding;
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

/** Bound Pathfinding.getExecutor: replace the queue handed to the constructed
 *  ThreadPoolExecutor with an ArrayBlockingQueue(256) and set
 *  CallerRunsPolicy, so when the pool is saturated AND the queue is full, the
 *  submitting thread runs the task instead of it piling up. One wrap on the
 *  constructor; zero per-entity cost. Toggle:
 *  CoOConfig.citadelBoundedPathQueue. remap=false. */
@Mixin(value = Pathfinding.class, remap = false)
public abstract class MixinUpCitadelPathBoundedQueue {

    /**
     * With require = 0 the mixin still applies if getExecutor has no matching ThreadPoolExecutor
     * construction; the wrap then never runs. The handler's parameters mirror the six-argument
     * constructor.
     */
    @WrapOperation(
        method = "getExecutor",
        require = 0,
        at = @At(value = "NEW", target = "java/util/concurrent/ThreadPoolExecutor"))
    private static ThreadPoolExecutor coo$boundedQueue(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                                                       BlockingQueue<Runnable> queue, ThreadFactory factory,
                                                       Operation<ThreadPoolExecutor> orig) {
        // The toggle is read once, when the executor is built. Changing it later does not affect a
        // pool that already exists.
        if (!CoOConfig.citadelBoundedPathQueue) return orig.call(corePoolSize, maximumPoolSize, keepAliveTime, unit, queue, factory);
        // The queue Citadel supplied is dropped. With a bounded queue, ThreadPoolExecutor adds
        // threads up to maximumPoolSize once 256 tasks are waiting, and rejects only after that.
        ThreadPoolExecutor exec = orig.call(corePoolSize, maximumPoolSize, keepAliveTime, unit, new ArrayBlockingQueue<>(CitadelPathQueue.CAPACITY), factory);
        // The policy is set before the executor is returned, so no task can be submitted under the
        // default abort policy. CallerRunsPolicy discards the task if the executor has been shut
        // down.
        exec.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
        return exec;
    }
}
