// Stand-in for AlmostUnified's DuplicationConfig: only the members this mod calls.
package com.almostreliable.unified.config;

import com.almostreliable.unified.recipe.RecipeLink;
import com.almostreliable.unified.utils.JsonCompare;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** How duplicate recipes are found, and which recipes are left alone. */
public class DuplicationConfig {
    private final JsonCompare.CompareSettings defaultRules;
    private final Set<ResourceLocation> ignoreRecipes;

    public DuplicationConfig(JsonCompare.CompareSettings defaultRules, Set<ResourceLocation> ignoreRecipes) {
        this.defaultRules = defaultRules;
        this.ignoreRecipes = ignoreRecipes;
    }

    public JsonCompare.CompareSettings getCompareSettings(ResourceLocation type) {
        return defaultRules;
    }

    public boolean shouldIgnoreRecipe(RecipeLink recipe) {
        return ignoreRecipes.contains(recipe.getId());
    }

    public JsonCompare.CompareContext getCompareContext(RecipeLink recipe) {
        return new JsonCompare.CompareContext(getCompareSettings(recipe.getType()));
    }
}
