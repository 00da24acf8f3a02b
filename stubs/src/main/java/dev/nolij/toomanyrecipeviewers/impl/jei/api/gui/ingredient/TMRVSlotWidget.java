// Stand-in for Too Many Recipe Viewers' TMRVSlotWidget: only the members this mod calls.
package dev.nolij.toomanyrecipeviewers.impl.jei.api.gui.ingredient;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.nolij.toomanyrecipeviewers.impl.jei.api.gui.builder.TMRVIngredientCollector;

import java.util.Map;

/** A recipe slot. */
public class TMRVSlotWidget {
    private final TMRVIngredientCollector collector = new TMRVIngredientCollector();
    private Map<?, ?> overrides;

    public EmiIngredient getStack() {
        return collector.getEMIIngredient(overrides);
    }
}
