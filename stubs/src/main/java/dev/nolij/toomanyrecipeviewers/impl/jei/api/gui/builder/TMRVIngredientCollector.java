// Stand-in for Too Many Recipe Viewers' TMRVIngredientCollector: only the members this mod calls.
package dev.nolij.toomanyrecipeviewers.impl.jei.api.gui.builder;

import dev.emi.emi.api.stack.EmiIngredient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Collects a slot's ingredients. */
public class TMRVIngredientCollector {
    private final ArrayList<Object> collectedIngredients = new ArrayList<>();

    /** Adds one of the slot's ingredients. */
    public void addIngredient(Object ingredient) {
        collectedIngredients.add(ingredient);
    }

    /** The slot's ingredients for EMI, each replaced by its override where the map has one. */
    public EmiIngredient getEMIIngredient(Map<?, ?> overrides) {
        List<Object> shown = new ArrayList<>();
        for (Object ingredient : collectedIngredients) {
            Object override = overrides == null ? null : overrides.get(ingredient);
            shown.add(override != null ? override : ingredient);
        }
        return new Shown(List.copyOf(shown));
    }

    /** What EMI is given for a slot. */
    public record Shown(List<Object> ingredients) implements EmiIngredient {
    }
}
