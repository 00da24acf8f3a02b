package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.FrameDeferred;
import com.wellevo.collections_of_optimizations.core.FrameWorkBudget;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Vanilla mixin: run the frame-deferral queue (see {@link FrameDeferred})
 * once per {@code Minecraft.runTick}, after starting the frame budget
 * (see {@link FrameWorkBudget}) at frame entry. Each client {@code tick}
 * is bracketed with {@code FrameDeferred.begin}/{@code end}.
 */
@Mixin(value = Minecraft.class, remap = false)
public abstract class MixinMinecraftFrameDeferred {

    @Shadow public ClientLevel level;

    @Inject(method = "runTick", at = @At("HEAD"))
    private void coo$runFrameDeferred(boolean renderLevel, CallbackInfo ci) {
        // The budget is started before the queue runs, so the queue always runs after this frame's
        // budget start.
        FrameWorkBudget.frameStart();
        FrameDeferred.run(level);
    }

    @Inject(method = "tick", at = @At("HEAD"))
    private void coo$beginFrameDeferredTick(CallbackInfo ci) {
        // begin and end bracket each tick.
        FrameDeferred.begin(level);
    }

    @Inject(method = "tick", at = @At("RETURN"))
    private void coo$endFrameDeferredTick(CallbackInfo ci) {
        // A RETURN injection does not run when tick throws, so an exception leaves begin without a
        // matching end.
        FrameDeferred.end();
    }
}
