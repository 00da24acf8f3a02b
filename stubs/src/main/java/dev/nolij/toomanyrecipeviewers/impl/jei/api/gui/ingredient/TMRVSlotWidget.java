// Stand-in for Too Many Recipe Viewers' TMRVSlotWidget: only the members this mod calls.
package dev.nolij.toomanyrecipeviewers.impl.jei.api.gui.ingredient;

import dev.emi.emi.api.stack.EmiIngredient;
import dev.nolij.toomanyrecipeviewers.impl.jei.api.gui.builder.TMRVIngredientCollector;

import java.util.Map;

/** A recipe slot. */
public class TMRVSlotWidget {
    private final TMRVIngredientCollector collector;
    private Map<?, ?> overrides;

    public TMRVSlotWidget(TMRVIngredientCollector collector) {
        this.collector = collector;
    }

    /** Sets the ingredients shown in place of collected ones. */
    public void setOverrides(Map<?, ?> overrides) {
        this.overrides = overrides;
    }

    public EmiIngredient getStack() {
        return collector.getEMIIngredient(overrides);
    }
}
