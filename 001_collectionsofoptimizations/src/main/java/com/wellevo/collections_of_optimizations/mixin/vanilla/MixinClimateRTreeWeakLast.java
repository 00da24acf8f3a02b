/*
 * After each climate R-tree is constructed, swaps its lastResult thread-local for a WeakLeafSlot
 * when config allows; the @Mutable shadow permits reassigning the final field.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.WeakLeafSlot;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.world.level.biome.Climate$RTree", remap = false)
public abstract class MixinClimateRTreeWeakLast {

    @Shadow
    @Final
    @Mutable
    private ThreadLocal<?> lastResult;

    @Inject(method = "<init>", at = @At("RETURN"))
    private void coo$weakLastResult(CallbackInfo ci) {
        if (!CoOConfig.vanillaWeakBiomeSearchSlot) return;

        // Exact class check: only a plain ThreadLocal is replaced, never a subclass.
        if (this.lastResult.getClass() != ThreadLocal.class) return;

        // This runs at constructor return, after vanilla has set the field. Because the field is
        // typed ThreadLocal, WeakLeafSlot is a ThreadLocal subclass.
        this.lastResult = new WeakLeafSlot();
    }
}
