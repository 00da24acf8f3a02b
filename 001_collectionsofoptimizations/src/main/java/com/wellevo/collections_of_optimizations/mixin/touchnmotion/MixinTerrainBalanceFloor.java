/*
 * Short-circuits TerrainBalance.floor at its head when the space list is exactly
 * [SubLevels.WORLD]: it returns TouchNMotionFloor.floor(player, foot) and cancels the stock body.
 * When ProbeCheck.ON is set, it also computes TouchNMotionFloor.stock on the same inputs and
 * passes both answers to ProbeCheck.compareObjects before returning the fast one.
 */
package com.wellevo.collections_of_optimizations.mixin.touchnmotion;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ProbeCheck;
import com.wellevo.collections_of_optimizations.core.TouchNMotionFloor;

import java.util.List;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import strm.touchnmotion.interaction.SubLevels;

@Mixin(targets = "strm.touchnmotion.footgrounding.compat.TerrainBalance", remap = false)
public abstract class MixinTerrainBalanceFloor {

    // When the only space is WORLD, answer with TouchNMotionFloor.floor instead of the stock body.
    // With ProbeCheck on, the stock answer is also computed and compared; coo$runningStock keeps that
    // stock run from re-entering the shortcut.
    @Unique private static boolean coo$runningStock;

    @Inject(method = "floor(Lnet/minecraft/client/player/AbstractClientPlayer;"
                     + "Lnet/minecraft/world/phys/Vec3;"
                     + "Ljava/util/List;)"
                     + "Lstrm/touchnmotion/footgrounding/compat/TerrainBalance$Floor;",
            at = @At("HEAD"), cancellable = true)
    private static void coo$worldFloorWithoutClipContexts(AbstractClientPlayer player, Vec3 foot,
                                                          List<SubLevels.Space> spaces,
                                                          CallbackInfoReturnable<Object> cir)
            throws Throwable {
        // An empty list, more than one space, or a single non-WORLD space falls through to the
        // stock body; WORLD is matched by identity. The coo$runningStock check makes a floor call
        // reached during the comparison run the stock body.
        if (!CoOConfig.touchnmotionFastFloor || coo$runningStock || spaces.size() != 1
                || spaces.get(0) != SubLevels.WORLD) {
            return;
        }
        Object fast = TouchNMotionFloor.floor(player, foot);
        if (ProbeCheck.ON) {
            // Set before the stock run, and cleared in finally even if the comparison throws. If
            // it stayed set, every later call would skip the fast path.
            coo$runningStock = true;
            try {
                // The label, the fast answer and the stock answer are passed in that order.
                ProbeCheck.compareObjects("TerrainBalance.floor", fast, coo$stock(player, foot, spaces));
            } finally {
                coo$runningStock = false;
            }
        }
        // Reached after any comparison, so the fast answer is returned whether or not it matched
        // the stock one.
        cir.setReturnValue(fast);
    }

    /**
     * Declares Throwable because the stock computation can throw it, which is why the callback
     * above declares it too.
     */
    @Unique private static Object coo$stock(AbstractClientPlayer player, Vec3 foot,
                                            List<SubLevels.Space> spaces) throws Throwable {
        return TouchNMotionFloor.stock(player, foot, spaces);
    }
}
