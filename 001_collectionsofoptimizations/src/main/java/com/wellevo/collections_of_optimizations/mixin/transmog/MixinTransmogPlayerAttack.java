/*
 * Hooks the start of Player.attack and calls TransmogUtils.startPvP when this player passes the
 * m_7578_ check and the target is another Player.
 */
package com.wellevo.collections_of_optimizations.mixin.transmog;

import com.hidoni.transmog.TransmogUtils;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tells Transmog that PvP has started when this player attacks another player.
 */
@Mixin(Player.class)
public abstract class MixinTransmogPlayerAttack {

    @Inject(method = "attack", at = @At("HEAD"))
    private void coo$startPvP(Entity target, CallbackInfo ci) {
        // Because this runs at HEAD, before the vanilla attack logic, startPvP fires even if the
        // attack then does nothing. Targets that are not players never trigger it.
        if (((Player) (Object) this).m_7578_() && target instanceof Player) {
            TransmogUtils.startPvP();
        }
    }
}
