/*
 * Intercepts Citadel's send-to-all path for animation and properties messages. It reads each
 * message's entity id through the accessor mixins and hands the channel, message and id to
 * TrackedBroadcast.send. Other message types, or a disabled config flag, leave the broadcast
 * unchanged.
 */
package com.wellevo.collections_of_optimizations.mixin.citadel;

import com.github.alexthe666.citadel.Citadel;
import com.github.alexthe666.citadel.server.message.AnimationMessage;
import com.github.alexthe666.citadel.server.message.PropertiesMessage;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.TrackedBroadcast;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Routes Citadel's animation and properties broadcasts through TrackedBroadcast, keyed by the
 * message's entity id; the original broadcast is cancelled only when TrackedBroadcast sent it.
 */
@Mixin(value = Citadel.class, remap = false)
public abstract class MixinCitadelTrackedBroadcast {

    /**
     * Runs at HEAD, so cancelling prevents Citadel's own broadcast entirely.
     */
    @Inject(method = "sendMSGToAll", at = @At("HEAD"), cancellable = true, require = 0)
    private static void coo$trackingOnly(Object message, CallbackInfo ci) {
        if (!CoOConfig.citadelTrackingOnlyBroadcast) return;
        int id;
        if (message instanceof AnimationMessage msg) {
            id = ((CitadelAnimationMessageAccess) msg).coo$entityId();
        } else if (message instanceof PropertiesMessage msg) {
            id = ((CitadelPropertiesMessageAccess) msg).coo$entityId();
        } else {
            // Unrecognised message types keep Citadel's normal broadcast.
            return;
        }
        // When send returns false, the callback is not cancelled and Citadel still broadcasts to
        // all players.
        if (TrackedBroadcast.send(Citadel.NETWORK_WRAPPER, message, id)) ci.cancel();
    }
}
