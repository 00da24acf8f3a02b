package com.wellevo.collections_of_optimizations.mixin.pehkui;

import com.wellevo.collections_of_optimizations.core.ScaleTypeSlot;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import virtuoel.pehkui.api.ScaleType;

/**
 * Carries a scale type's slot in Pehkui's ScaleData cache; -1 means no slot.
 */
@Mixin(value = ScaleType.class, remap = false)
public abstract class MixinScaleTypeSlot implements ScaleTypeSlot {

    @Unique
    private int coo$slot = -1;

    @Override
    public int coo$slot() {
        return coo$slot;
    }

    @Override
    public void coo$setSlot(int slot) {
        coo$slot = slot;
    }
}
