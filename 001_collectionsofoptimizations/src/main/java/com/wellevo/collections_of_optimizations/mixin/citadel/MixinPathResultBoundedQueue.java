package com.wellevo.collections_of_optimizations.mixin.citadel;

import com.github.alexthe666.citadel.server.entity.pathfinding.raycoms.PathFindingStatus;
import com.github.alexthe666.citadel.server.entity.pathfinding.raycoms.PathResult;
import com.github.alexthe666.citadel.server.entity.pathfinding.raycoms.pathjobs.AbstractPathJob;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.CitadelPathQueue;

import java.util.UUID;
import java.util.concurrent.ExecutorService;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Refuses to start a path job while its entity is cooling down or the executor is full,
 * marking the result cancelled instead.
 */
@Mixin(value = PathResult.class, remap = false)
public abstract class MixinPathResultBoundedQueue {

    @Inject(method = "startJob", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$refuseWhenBacklogged(ExecutorService executor, CallbackInfo ci) {
        if (!CoOConfig.citadelBoundedPathQueue) return;
        PathResult<?> self = (PathResult<?>) (Object) this;
        // Jobs of other types are started normally.
        if (!(self.getJob() instanceof AbstractPathJob job)) return;
        // The weak reference may already be cleared, so entity and id can be null from here on.
        LivingEntity entity = ((CitadelPathJobAccess) job).coo$entity().get();
        UUID id = entity == null ? null : entity.m_20148_();
        boolean cooling = CitadelPathQueue.cooling(id);
        if (cooling || CitadelPathQueue.full(executor)) {
            // Only a fresh refusal starts a cooldown; one already cooling is not re-rejected.
            if (!cooling) CitadelPathQueue.reject(id);
            // Status is set before cancel() so anything polling the result sees CANCELLED.
            // ci.cancel() then stops the job from reaching the executor.
            self.setStatus(PathFindingStatus.CANCELLED);
            self.cancel();
            ci.cancel();
        }
    }
}
