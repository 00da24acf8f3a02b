/*
 * Redirects the collector-to-EMI conversion inside TMRVSlotWidget.getStack through a one-entry
 * memo stored on each widget. The key is the collector object, the size of its
 * collected-ingredient list read through TmrvCollectorAccessor, the override map object and its
 * size; when all match and a result exists, the stored ingredient is returned without converting
 * again.
 */
package com.wellevo.collections_of_optimizations.mixin.toomanyrecipeviewers;

import com.wellevo.collections_of_optimizations.CoOConfig;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.nolij.toomanyrecipeviewers.impl.jei.api.gui.builder.TMRVIngredientCollector;
import dev.nolij.toomanyrecipeviewers.impl.jei.api.gui.ingredient.TMRVSlotWidget;

import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * TooManyRecipeViewers (EMI integration)
 *
 * <p>Memoizes the EMI ingredient that TMRVSlotWidget.getStack converts from its
 * collector, per widget. The cached ingredient is reused while nothing has
 * changed: same collector object, same collected-ingredient count, same override
 * map (identity and size).</p>
 */
@Mixin(value = TMRVSlotWidget.class, remap = false)
public abstract class MixinTmrvSlotStackMemo {

    @Unique private TMRVIngredientCollector coo$collector;
    @Unique private int coo$collectedSize = -1;
    @Unique private Map<?, ?> coo$overrides;
    /**
     * -1 stands for a null override map.
     */
    @Unique private int coo$overridesSize = -1;
    @Unique private EmiIngredient coo$stack;

    @Redirect(
            method = "getStack",
            at = @At(
                    value = "INVOKE",
                    target = "Ldev/nolij/toomanyrecipeviewers/impl/jei/api/gui/builder/TMRVIngredientCollector;getEMIIngredient(Ljava/util/Map;)Ldev/emi/emi/api/stack/EmiIngredient;"
            )
    )
    private EmiIngredient coo$memo(TMRVIngredientCollector collector, Map overrides) {
        // With the memo off, every call converts, and the memo fields are left untouched.
        if (!CoOConfig.tmrvSlotStackMemo) {
            return collector.getEMIIngredient(overrides);
        }
        int collectedSize = ((TmrvCollectorAccessor) collector).coo$collected().size();
        int overridesSize = overrides == null ? -1 : overrides.size();
        EmiIngredient stack = this.coo$stack;
        // Only identity and sizes are compared: a change that keeps the same collector, the same
        // map object and both sizes still reuses the stored ingredient.
        if (stack == null
                || collector != this.coo$collector
                || collectedSize != this.coo$collectedSize
                || overrides != this.coo$overrides
                || overridesSize != this.coo$overridesSize) {
            stack = collector.getEMIIngredient(overrides);
            // All five fields are written together, so the next call compares against the inputs
            // that produced this stack.
            this.coo$stack = stack;
            this.coo$collector = collector;
            this.coo$collectedSize = collectedSize;
            this.coo$overrides = overrides;
            this.coo$overridesSize = overridesSize;
        }
        return stack;
    }
}
