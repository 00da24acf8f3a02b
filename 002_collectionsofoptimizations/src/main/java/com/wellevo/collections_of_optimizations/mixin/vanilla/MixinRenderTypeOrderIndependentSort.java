/*
 * Gives every RenderType an order-independence flag through OrderIndependentSort and uses it to
 * turn off sortOnUpload. The original result is kept unless the config flag is on and the type
 * reports itself as order independent.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.OrderIndependentSort;

import net.minecraft.client.renderer.RenderType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(value = RenderType.class, remap = false)
public abstract class MixinRenderTypeOrderIndependentSort implements OrderIndependentSort {
    /** Conservative default: a render type is not treated as order independent. */
    @Override
    public boolean coo$orderIndependent() {
        return false;
    }

    @ModifyReturnValue(method = "sortOnUpload", at = @At("RETURN"), require = 0)
    private boolean coo$skipOrderIndependentSort(boolean sort) {
        // This can only change true to false: a false sort stays false, and a true sort becomes
        // false only when the flag is on and coo$orderIndependent returns true.
        return sort && (!CoOConfig.vanillaSkipOrderIndependentSort || !coo$orderIndependent());
    }
}
