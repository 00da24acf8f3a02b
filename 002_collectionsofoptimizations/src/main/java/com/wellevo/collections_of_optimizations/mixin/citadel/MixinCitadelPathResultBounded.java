/*
 * Checks CitadelPathQueue.full before PathResult.startJob runs. When it reports the executor full,
 * the result is left cancelled and the original startJob body is skipped.
 */
package com.wellevo.collections_of_optimizations.mixin.citadel;

import com.github.alexthe666.citadel.server.entity.pathfinding.raycoms.PathFindingStatus;
import com.github.alexthe666.citadel.server.entity.pathfinding.raycoms.PathResult;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.CitadelPathQueue;

import java.util.concurrent.ExecutorService;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Pairs with {@link MixinCitadelPathBoundedQueue}: when the executor is already full, the job is refused before
 * it starts — the result is marked {@code CANCELLED}, cancelled, and {@code startJob} returns without submitting.
 */
@Mixin(value = PathResult.class, remap = false)
public abstract class MixinCitadelPathResultBounded {

    @Inject(method = "startJob", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$refuseWhenBacklogged(ExecutorService executorService, CallbackInfo ci) {
        // The config flag is tested first, so CitadelPathQueue.full is never consulted when the
        // feature is off.
        if (CoOConfig.citadelBoundedPathQueue && CitadelPathQueue.full(executorService)) {
            PathResult self = (PathResult) (Object) this;
            // The status is set to CANCELLED and the result is cancelled before returning, so the
            // caller holds a result that is already cancelled rather than one waiting on a job
            // that never starts.
            self.setStatus(PathFindingStatus.CANCELLED);
            self.cancel();
            // Cancelling at HEAD skips the whole original method, so nothing is submitted. The job
            // is dropped rather than run on the caller thread.
            ci.cancel();
        }
    }
}
