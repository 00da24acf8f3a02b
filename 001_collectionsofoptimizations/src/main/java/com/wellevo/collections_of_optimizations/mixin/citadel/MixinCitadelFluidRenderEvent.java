/*
 * Wraps Citadel's fluid render-layer handler so it runs only for fluid states that
 * CitadelFluidRenderGate.needsEvent accepts, or for every state when the config flag is off. A
 * skipped call never touches the callback, so the render type comes from ItemBlockRenderTypes' own
 * logic.
 */
package com.wellevo.collections_of_optimizations.mixin.citadel;

import com.bawnorton.mixinsquared.TargetHandler;
import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.CitadelFluidRenderGate;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.level.material.FluidState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Skips Citadel's fluid render layer handler for fluids that CitadelFluidRenderGate says
 * need no event, when enabled in the config.
 */
@Mixin(value = ItemBlockRenderTypes.class, priority = 1500)
public abstract class MixinCitadelFluidRenderEvent {

    /**
     * Wraps the whole handler body. With require = 0, the wrap is dropped silently if Citadel's
     * handler is not present.
     */
    @TargetHandler(
            mixin = "com.github.alexthe666.citadel.mixin.client.ItemBlockRenderTypesMixin",
            name = "citadel_getFluidRenderLayer"
    )
    @WrapMethod(method = "@MixinSquared:Handler", require = 0)
    private static void coo$skipNonLavaFluidRenderEvent(
            FluidState pFluidState,
            CallbackInfoReturnable<RenderType> cir,
            Operation<Void> original
    ) {
        // The condition short-circuits, so with the flag off the gate is never consulted.
        if (!CoOConfig.citadelSkipNonLavaFluidRenderEvent || CitadelFluidRenderGate.needsEvent(pFluidState)) original.call(pFluidState, cir);
    }
}
