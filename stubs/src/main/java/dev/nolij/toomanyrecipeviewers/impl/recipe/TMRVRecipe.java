// Stand-in for Too Many Recipe Viewers' TMRVRecipe: only the members this mod calls.
package dev.nolij.toomanyrecipeviewers.impl.recipe;

import dev.nolij.toomanyrecipeviewers.impl.jei.api.gui.builder.RecipeLayoutBuilder;

/** A recipe shown in EMI. */
public class TMRVRecipe {
    private RecipeLayoutBuilder buildRecipe() {
        return new RecipeLayoutBuilder();
    }

    public RecipeLayoutBuilder.ExtractedEMIRecipeData getRebuiltRecipeData() {
        return buildRecipe().extractEMIRecipeData();
    }
}
