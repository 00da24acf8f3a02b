package com.wellevo.collections_of_optimizations.mixin.alexsmobs;

import com.github.alexthe666.alexsmobs.AlexsMobs;
import com.github.alexthe666.alexsmobs.message.MessageHurtMultipart;
import com.github.alexthe666.alexsmobs.message.MessageSendVisualFlagFromServer;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.TrackedBroadcast;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Alex's Mobs broadcasts these messages to every player via AlexsMobs.sendMSGToAll():
 *
 *  MessageHurtMultipart,
 *  MessageSendVisualFlagFromServer.
 *
 * Both reference an entity, so when enabled they are sent only to players
 * tracking that entity. If the tracked send is not possible, the original
 * broadcast runs.
 */
@Mixin(value = AlexsMobs.class, remap = false)
public abstract class MixinAlexsMobsTrackedBroadcast {

    /**
     * require = 0: if sendMSGToAll is not found, the mixin still applies and every message keeps
     * the all-player broadcast.
     */
    @Inject(method = "sendMSGToAll", at = @At("HEAD"), cancellable = true, require = 0)
    private static void coo$trackingOnly(Object message, CallbackInfo ci) {
        // When disabled, return without cancelling, so the original broadcast runs unchanged.
        if (!CoOConfig.alexsmobsTrackingOnlyBroadcast) return;
        final int id;
        if (message instanceof MessageHurtMultipart hurt) {
            id = hurt.parent;
        } else if (message instanceof MessageSendVisualFlagFromServer flag) {
            id = flag.entityID;
        } else {
            // Any other message type is never cancelled and still goes to every player.
            return;
        }
        // Cancel only when TrackedBroadcast.send reports success; on false the original broadcast
        // still runs, so the message is never dropped.
        if (TrackedBroadcast.send(AlexsMobs.NETWORK_WRAPPER, message, id)) {
            ci.cancel();
        }
    }
}
