// Stand-in for Too Many Recipe Viewers' RecipeLayoutBuilder: only the members this mod calls.
package dev.nolij.toomanyrecipeviewers.impl.jei.api.gui.builder;

/** Builds a recipe's layout. */
public class RecipeLayoutBuilder {
    public ExtractedEMIRecipeData extractEMIRecipeData() {
        return new ExtractedEMIRecipeData();
    }

    /** What EMI is told of a recipe. */
    public static class ExtractedEMIRecipeData {
    }
}
