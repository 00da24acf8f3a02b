/*
 * Redirects every call that WallStance.safe makes to the eight-argument Stride.level overload,
 * sending it to TouchNMotionStride.levelOrStock with unchanged arguments, as MixinStrideProbe
 * does.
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

/**
 * The target is given as a class-name string, so WallStance is never imported or referenced
 * directly.
 */
@Mixin(targets = "strm.touchnmotion.wallhand.WallStance", remap = false)
public abstract class MixinWallStanceProbe {

    // Routes safe()'s Stride.level(...DDD) probes through TouchNMotionStride, like MixinStrideProbe.
    @Redirect(method = "safe",
              at = @At(value = "INVOKE",
                       target = "Lstrm/touchnmotion/torso/Stride;level(Lnet/minecraft/client/player/AbstractClientPlayer;"
                                + "Lstrm/emfcompat/core/ik/IKFrame;"
                                + "Lnet/minecraft/client/model/geom/ModelPart;"
                                + "Lorg/joml/Vector3f;Lorg/joml/Vector3f;DDD)Z"))
    private static boolean coo$probeWithoutClipContexts(AbstractClientPlayer player, IKFrame frame,
                                                        ModelPart leg, Vector3f from, Vector3f to,
                                                        double spread, double probe, double tolerance) {
        // The redirect carries no config check, so the choice between the shortcut and the stock
        // probe is made entirely inside levelOrStock.
        return TouchNMotionStride.levelOrStock(player, frame, leg, from, to, spread, probe, tolerance);
    }
}
