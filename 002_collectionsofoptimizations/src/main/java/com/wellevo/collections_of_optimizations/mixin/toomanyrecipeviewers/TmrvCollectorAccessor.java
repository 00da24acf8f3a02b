/*
 * Exposes TMRVIngredientCollector's collectedIngredients list so the slot memo can read its size.
 */
package com.wellevo.collections_of_optimizations.mixin.toomanyrecipeviewers;

import dev.nolij.toomanyrecipeviewers.impl.jei.api.gui.builder.TMRVIngredientCollector;

import java.util.ArrayList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Applied to the collector class, so collectors can be cast to this interface.
 */
@Mixin(value = TMRVIngredientCollector.class, remap = false)
public interface TmrvCollectorAccessor {

    @Accessor("collectedIngredients")
    ArrayList<?> coo$collected();
}
