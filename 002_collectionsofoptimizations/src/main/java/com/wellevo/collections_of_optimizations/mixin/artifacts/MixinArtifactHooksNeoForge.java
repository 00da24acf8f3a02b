/*
 * Cancels Artifacts' living-entity tick handler for non-player living entities ticking on the
 * client, when the config flag is set. The injector runs at the handler's head, so a cancelled
 * call never reaches its body; server-side ticks, players and non-living entities always fall
 * through.
 */
package com.wellevo.collections_of_optimizations.mixin.artifacts;

import artifacts.neoforge.event.ArtifactHooksNeoForge;

import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips Artifacts' {@code onLivingUpdate} (reached from {@link EntityTickEvent.Post}) for
 * non-player living entities on the client. Players and the server side are left untouched.
 */
@Mixin(value = ArtifactHooksNeoForge.class, remap = false)
public abstract class MixinArtifactHooksNeoForge {

    /**
     * require = 0 lets loading continue if the handler signature does not match, in which case
     * nothing is ever skipped.
     */
    @Inject(method = "onLivingUpdate(Lnet/neoforged/neoforge/event/tick/EntityTickEvent$Post;)V",
            at = @At("HEAD"), cancellable = true, require = 0)
    private static void coo$skipClientTickOnNonPlayers(EntityTickEvent.Post event, CallbackInfo ci) {
        Entity entity = event.getEntity();
        // The flag is tested first, so with it off no other check runs; a client-side zombie is
        // cancelled, while a client-side player or a server-side zombie is not.
        if (CoOConfig.artifactsSkipClientTickOnNonPlayers
                && entity instanceof LivingEntity
                && entity.level().isClientSide()
                && !(entity instanceof Player)) {
            ci.cancel();
        }
    }
}
