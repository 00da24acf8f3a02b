/*
 * Cuts client work in ParticleSpawnersEvent based on WrState's client wither count. While WrState
 * reports no client withers, renderGlows gets an empty list instead of the level's entities. After
 * removeParticles runs, a null f_91073_ on the Minecraft instance resets WrState's client state.
 * With wrFixAnimationLeak on, it also empties the wither animation collection.
 */
package com.wellevo.collections_of_optimizations.mixin.witherreincarnated;

import com.alexander.witherreincarnated.events.HandleAnimationsEvent;
import com.alexander.witherreincarnated.events.ParticleSpawnersEvent;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.WrState;

import java.util.Collections;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.TickEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ParticleSpawnersEvent.class, remap = false)
public abstract class MixinWrParticleSpawners {

    // skip renderGlows' entity scan while no withers are loaded on the client
    @Redirect(method = "renderGlows(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/multiplayer/ClientLevel;)V",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/multiplayer/ClientLevel;entitiesForRendering()Ljava/lang/Iterable;", remap = true))
    private static Iterable<Entity> coo$skipGlowScanWithoutWithers(ClientLevel level) {
        // Only the source of the iteration is swapped: the rest of renderGlows still runs, but
        // over zero entities.
        return WrState.noClientWithers()
                ? Collections.emptyList()
                : level.m_104735_(); // entitiesForRendering
    }

    // forget client wither state once the client has no level anymore
    @Inject(method = "removeParticles", at = @At("TAIL"))
    private static void coo$forgetWorldOnLeave(TickEvent.ClientTickEvent e, CallbackInfo ci) {
        // The check runs at TAIL on every client tick handed to removeParticles, so the reset
        // repeats on each tick while f_91073_ stays null.
        if (Minecraft.m_91087_().f_91073_ == null) {
            WrState.clientLevelGone();
            // witherAnimations is a static collection, so without this clear its entries would
            // outlive the level they came from.
            if (CoOConfig.wrFixAnimationLeak) HandleAnimationsEvent.witherAnimations.clear();
        }
    }

}
