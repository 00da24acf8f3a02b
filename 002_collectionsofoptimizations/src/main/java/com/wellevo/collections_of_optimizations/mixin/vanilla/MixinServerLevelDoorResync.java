/*
 * At the start of every ServerLevel tick, casts the level to DoorResyncQueue and calls
 * coo$flushDoorResync with itself, so queued entries are handled before the rest of the tick runs.
 * A level not implementing DoorResyncQueue would throw ClassCastException here.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.core.DoorResyncQueue;

import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ServerLevel.class, remap = false)
public abstract class MixinServerLevelDoorResync {
    @Inject(method = "tick", at = @At("HEAD"), require = 0)
    private void coo$resendDoors(BooleanSupplier hasTimeLeft, CallbackInfo ci) {
        ((DoorResyncQueue) this).coo$flushDoorResync((ServerLevel) (Object) this);
    }
}
