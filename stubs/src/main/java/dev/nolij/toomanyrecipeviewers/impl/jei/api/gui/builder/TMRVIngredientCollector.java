// Stand-in for Too Many Recipe Viewers' TMRVIngredientCollector: only the members this mod calls.
package dev.nolij.toomanyrecipeviewers.impl.jei.api.gui.builder;

import dev.emi.emi.api.stack.EmiIngredient;

import java.util.ArrayList;
import java.util.Map;

/** Collects a slot's ingredients. */
public class TMRVIngredientCollector {
    private final ArrayList<Object> collectedIngredients = new ArrayList<>();

    public EmiIngredient getEMIIngredient(Map<?, ?> overrides) {
        return null;
    }
}
