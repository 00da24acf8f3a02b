/*
 * Hooks the SimpleInstanceType constructors so that each new instance type is reported to
 * FlywheelWarm as soon as it is built.
 */
package com.wellevo.collections_of_optimizations.mixin.flywheel;

import com.wellevo.collections_of_optimizations.core.FlywheelWarm;

import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.lib.instance.SimpleInstanceType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Registers every {@code SimpleInstanceType} with {@link FlywheelWarm} once it is constructed. */
@Mixin(value = SimpleInstanceType.class, remap = false)
public abstract class MixinSimpleInstanceTypeWarm {

    /**
     * Injecting at the RETURN of <init> runs after the constructor body, so FlywheelWarm receives
     * a fully built object.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void coo$register(CallbackInfo ci) {
        // The cast goes through InstanceType because the mixin class itself does not declare that
        // interface.
        FlywheelWarm.registerType((InstanceType<?>) this);
    }
}
