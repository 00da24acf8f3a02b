/*
 * Hooks CompilationHarness.compile so that FlywheelWarm learns which harness compiled which key.
 */
package com.wellevo.collections_of_optimizations.mixin.flywheel;

import com.wellevo.collections_of_optimizations.core.FlywheelWarm;

import dev.engine_room.flywheel.backend.compile.core.CompilationHarness;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Reports every key the harness compiles to {@link FlywheelWarm}. */
@Mixin(value = CompilationHarness.class, remap = false)
public abstract class MixinCompilationHarnessWarm {

    /**
     * A RETURN injection fires only on normal returns, so a compile that throws is not reported.
     * The key is typed Object to match the generic method's erasure.
     */
    @Inject(method = "compile", at = @At("RETURN"))
    private void coo$record(Object key, CallbackInfoReturnable<?> cir) {
        // Passes this harness instance so FlywheelWarm can tell harnesses apart.
        FlywheelWarm.compiled(this, key);
    }
}
