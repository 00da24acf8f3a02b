package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.FrameStamp;
import com.wellevo.collections_of_optimizations.core.SpreadBlockEntityTicks;
import com.wellevo.collections_of_optimizations.core.SpreadClientTickListeners;
import com.wellevo.collections_of_optimizations.core.SpreadEntityTicks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Wires {@link SpreadEntityTicks} into the client and owns its lifecycle —
 * level swaps flush the queues, so they never outlive the level their
 * entities belong to.
 */
@Mixin(Minecraft.class)
public abstract class MixinMinecraftSpreadEntityTicks {
    @Shadow public ClientLevel f_91073_;

    /**
     * Advance the frame stamp and drain the spread entity, block entity and
     * listener ticks of this frame, right before the player is turned.
     */
    @Inject(
            method = "runTick",
            at = @At(value = "INVOKE", target = "Lnet/minecraft/client/MouseHandler;turnPlayer()V"))
    private void coo$drainSpreadEntityTicks(boolean renderLevel, CallbackInfo ci) {
        // The stamp advances before the drains, so all three run under the new frame value.
        FrameStamp.frame++;
        // Entity ticks drain first, then block entity ticks, then listeners.
        SpreadEntityTicks.drainFrame(this.f_91073_);
        SpreadBlockEntityTicks.drainFrame(this.f_91073_);
        SpreadClientTickListeners.drainFrame();
    }

    /** The listener queue must be empty when a client {@code tick} starts. */
    @Inject(method = "tick", at = @At("HEAD"))
    private void coo$flushSpreadListenersOnTick(CallbackInfo ci) {
        // Runs at tick head, before any of this tick's listeners can be queued.
        SpreadClientTickListeners.flush();
    }

    @Inject(method = "setLevel", at = @At("HEAD"))
    private void coo$flushSpreadOnSetLevel(ClientLevel next, CallbackInfo ci) {
        // Flushing at HEAD, before the level is replaced, keeps queued work from running after the
        // swap. Listeners are flushed first, as in clearLevel.
        SpreadClientTickListeners.flush();
        SpreadEntityTicks.flush();
        SpreadBlockEntityTicks.flush();
    }

    @Inject(method = "clearLevel(Lnet/minecraft/client/gui/screens/Screen;)V", at = @At("HEAD"))
    private void coo$flushSpreadOnClearLevel(Screen nextScreen, CallbackInfo ci) {
        // Same flush order as setLevel, for the clear path, which takes no next level.
        SpreadClientTickListeners.flush();
        SpreadEntityTicks.flush();
        SpreadBlockEntityTicks.flush();
    }
}
