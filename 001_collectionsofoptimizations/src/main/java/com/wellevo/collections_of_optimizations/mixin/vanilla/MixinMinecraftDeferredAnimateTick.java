package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Vanilla mixin: defer the ambient particle tick ({@link ClientLevel#animateTick})
 * from the client tick to the start of the next {@code runTick}.
 *
 * The tick call is recorded (latest level/position wins, at most two ticks
 * are kept) and replayed at the head of {@code runTick}. Nothing is replayed
 * if the level changed meanwhile or the game mode or player is gone.
 */
@Mixin(value = Minecraft.class, remap = false)
public abstract class MixinMinecraftDeferredAnimateTick {
    @Shadow public ClientLevel level;
    @Shadow public MultiPlayerGameMode gameMode;
    @Shadow public LocalPlayer player;

    @Unique private ClientLevel coo$animateLevel;
    @Unique private int coo$animateY;
    @Unique private int coo$animateX;
    @Unique private int coo$animateZ;
    @Unique private int coo$animateTicks;

    @WrapOperation(
            method = "tick",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/ClientLevel;animateTick(III)V"))
    private void coo$deferAnimateTick(ClientLevel level, int x, int y, int z, Operation<Void> original) {
        // Disabled: the call runs at once with its own arguments and nothing is recorded.
        if (!CoOConfig.vanillaDeferAmbientParticles) {
            original.call(level, x, y, z);
            return;
        }
        // A new level restarts the count, so ticks recorded for an older level are never replayed
        // against the new one.
        if (this.coo$animateLevel != level) this.coo$animateTicks = 0;
        this.coo$animateLevel = level;
        this.coo$animateX = x;
        this.coo$animateY = y;
        this.coo$animateZ = z;
        // Further calls before the next frame only overwrite the position. The count stops at two,
        // so at most two replays run per frame.
        if (this.coo$animateTicks < 2) this.coo$animateTicks++;
    }

    @Inject(method = "runTick", at = @At("HEAD"))
    private void coo$runDeferredAnimateTick(boolean renderLevel, CallbackInfo ci) {
        int ticks = this.coo$animateTicks;
        if (ticks == 0) return;
        ClientLevel level = this.coo$animateLevel;
        // State is cleared before the checks, so a failed check drops the pending ticks instead of
        // keeping them for a later frame.
        this.coo$animateTicks = 0;
        this.coo$animateLevel = null;
        if (level != null && level == this.level && this.gameMode != null && this.player != null) {
            // Every replay uses the last recorded position. For example, three calls at different
            // positions become two calls at the third one.
            for (int i = 0; i < ticks; i++) level.animateTick(this.coo$animateX, this.coo$animateY, this.coo$animateZ);
        }
    }
}
