/*
 * Refuses a path job at the start of PathResult.startJob when CitadelPathQueue.full reports the
 * given executor as full. It marks the result CANCELLED, calls cancel(), and skips the rest of
 * startJob.
 */
package com.wellevo.collections_of_optimizations.mixin.citadelup;

import com.citadel.server.entity.pathfinding.raycoms.PathFindingStatus;
import com.citadel.server.entity.pathfinding.raycoms.PathResult;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.CitadelPathQueue;

import java.util.concurrent.ExecutorService;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Cancel a path request up front when the bounded path queue is already
 *  saturated, instead of letting it block or run on the caller. The result is
 *  marked CANCELLED and the job is never started. Enqueue-time only.
 *  remap=false. */
@Mixin(value = PathResult.class, remap = false)
public abstract class MixinUpCitadelPathResultBounded {

    @Inject(method = "startJob", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$refuseWhenBacklogged(ExecutorService exec, CallbackInfo ci) {
        // With the toggle off, startJob runs unchanged for every request.
        if (!CoOConfig.citadelBoundedPathQueue) return;
        if (CitadelPathQueue.full(exec)) {
            // The cast through Object is the mixin way to reach the target PathResult's own
            // methods from inside the mixin class.
            PathResult self = (PathResult) (Object) this;
            self.setStatus(PathFindingStatus.CANCELLED);
            self.cancel();
            // Cancelling the callback returns from startJob before its body runs, so nothing is
            // handed to exec for this request.
            ci.cancel();
        }
    }
}
