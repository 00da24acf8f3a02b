// Stand-in for Citadel's PathResult: only the members this mod calls.
package com.github.alexthe666.citadel.server.entity.pathfinding.raycoms;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/** The result of a path search, run as a job on the pathfinding pool. */
public class PathResult<T extends Runnable> {
    private volatile PathFindingStatus status = PathFindingStatus.IN_PROGRESS_COMPUTING;
    private final T job;
    private Future<?> jobFuture;

    public PathResult(T job) {
        this.job = job;
    }

    public PathFindingStatus getStatus() {
        return status;
    }

    public void setStatus(PathFindingStatus status) {
        this.status = status;
    }

    public void startJob(ExecutorService executorService) {
        jobFuture = executorService.submit(job);
    }

    public void cancel() {
        if (jobFuture != null) jobFuture.cancel(true);
    }
}
