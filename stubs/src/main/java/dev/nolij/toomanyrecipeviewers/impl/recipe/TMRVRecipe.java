// Stand-in for Too Many Recipe Viewers' TMRVRecipe: only the members this mod calls.
package dev.nolij.toomanyrecipeviewers.impl.recipe;

import dev.nolij.toomanyrecipeviewers.impl.jei.api.gui.builder.RecipeLayoutBuilder;

import java.util.List;

/** A recipe shown in EMI. */
public class TMRVRecipe {
    private final List<?> inputs;

    public TMRVRecipe(List<?> inputs) {
        this.inputs = inputs;
    }

    private RecipeLayoutBuilder buildRecipe() {
        RecipeLayoutBuilder builder = new RecipeLayoutBuilder();
        inputs.forEach(builder::addInput);
        return builder;
    }

    public RecipeLayoutBuilder.ExtractedEMIRecipeData getRebuiltRecipeData() {
        return buildRecipe().extractEMIRecipeData();
    }
}
