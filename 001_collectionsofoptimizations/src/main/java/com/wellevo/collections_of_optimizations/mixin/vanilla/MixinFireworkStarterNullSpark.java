/*
 * Wraps FireworkParticles.Starter.createParticle, passing every argument through unchanged. Any
 * NullPointerException thrown inside it is caught and dropped here. Every other exception still
 * reaches the caller.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import it.unimi.dsi.fastutil.ints.IntList;

import net.minecraft.client.particle.FireworkParticles;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(FireworkParticles.Starter.class)
public abstract class MixinFireworkStarterNullSpark {
    @WrapMethod(method = "createParticle")
    private void coo$skipCancelledSpark(double x, double y, double z, double xd, double yd, double zd,
            IntList fireworkExplosions, IntList fadeExplosions, boolean trail, boolean twinkle,
            Operation<Void> original) {
        try {
            original.call(x, y, z, xd, yd, zd, fireworkExplosions, fadeExplosions, trail, twinkle);
        } catch (NullPointerException ignored) {
            // a spark that fails with a null pointer is skipped
        }
    }
}
