/*
 * Gives code outside SupportXaeroWorldmap read access to its static seedsUsed map, whose values
 * are Long and whose key type is left open.
 */
package com.wellevo.collections_of_optimizations.mixin.xaerominimap;

import java.util.HashMap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xaero.common.mods.SupportXaeroWorldmap;

/**
 * Exposes the static {@code seedsUsed} map of {@link SupportXaeroWorldmap}.
 */
@Mixin(value = SupportXaeroWorldmap.class, remap = false)
public interface XaeroSlimeSeedsAccessor {

    @Accessor("seedsUsed")
    static HashMap<?, Long> coo$seedsUsed() {
        // This body never runs, because Mixin replaces it with a read of the target field.
        throw new AssertionError();
    }
}
