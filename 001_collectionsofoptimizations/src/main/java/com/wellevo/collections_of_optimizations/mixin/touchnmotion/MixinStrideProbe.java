/*
 * Redirects the call to the eight-argument Stride.level overload that is made from inside the
 * five-argument Stride.level. The call goes to TouchNMotionStride.levelOrStock with the same
 * arguments, and its boolean replaces the overload's result. This redirect has no config check of
 * its own, so any choice between a shortcut and the stock result is made inside levelOrStock.
 * MixinWallStanceProbe sends WallStance.safe's calls to the same overload through the same method.
 */
package com.wellevo.collections_of_optimizations.mixin.touchnmotion;

import com.wellevo.collections_of_optimizations.core.TouchNMotionStride;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;

import org.joml.Vector3f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import strm.emfcompat.core.ik.IKFrame;
import strm.touchnmotion.torso.Stride;

@Mixin(value = Stride.class, remap = false)
public abstract class MixinStrideProbe {

    // Routes the inner level(...DDD) probe through TouchNMotionStride, which falls back to stock.
    @Redirect(method = "level(Lnet/minecraft/client/player/AbstractClientPlayer;"
                     + "Lstrm/emfcompat/core/ik/IKFrame;"
                     + "Lnet/minecraft/client/model/geom/ModelPart;"
                     + "Lorg/joml/Vector3f;Lorg/joml/Vector3f;)Z",
              at = @At(value = "INVOKE",
                       target = "Lstrm/touchnmotion/torso/Stride;level(Lnet/minecraft/client/player/AbstractClientPlayer;"
                                + "Lstrm/emfcompat/core/ik/IKFrame;"
                                + "Lnet/minecraft/client/model/geom/ModelPart;"
                                + "Lorg/joml/Vector3f;Lorg/joml/Vector3f;DDD)Z"))
    private static boolean coo$probeWithoutClipContexts(AbstractClientPlayer player, IKFrame frame,
                                                        ModelPart leg, Vector3f from, Vector3f to,
                                                        double spread, double probe, double tolerance) {
        // Arguments are forwarded in their original order, so spread, probe and tolerance reach
        // levelOrStock exactly as the caller computed them.
        return TouchNMotionStride.levelOrStock(player, frame, leg, from, to, spread, probe, tolerance);
    }
}
