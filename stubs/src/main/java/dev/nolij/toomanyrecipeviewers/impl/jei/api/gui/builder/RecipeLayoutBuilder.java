// Stand-in for Too Many Recipe Viewers' RecipeLayoutBuilder: only the members this mod calls.
package dev.nolij.toomanyrecipeviewers.impl.jei.api.gui.builder;

import java.util.ArrayList;
import java.util.List;

/** Builds a recipe's layout. */
public class RecipeLayoutBuilder {
    private final List<Object> inputs = new ArrayList<>();

    /** Adds an input slot holding the ingredient. */
    public void addInput(Object ingredient) {
        inputs.add(ingredient);
    }

    public ExtractedEMIRecipeData extractEMIRecipeData() {
        return new ExtractedEMIRecipeData(List.copyOf(inputs));
    }

    /** What EMI is told of a recipe. */
    public record ExtractedEMIRecipeData(List<Object> inputs) {
    }
}
