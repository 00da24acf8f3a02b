// Stand-in for AlmostUnified's RecipeLink: only the members this mod calls.
package com.almostreliable.unified.recipe;

import com.almostreliable.unified.utils.JsonCompare;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** A recipe, by id and type, with its JSON. */
public class RecipeLink {
    private final ResourceLocation id;
    private final ResourceLocation type;
    private final JsonObject originalRecipe;
    private DuplicateLink duplicateLink;

    public RecipeLink(ResourceLocation id, ResourceLocation type, JsonObject originalRecipe) {
        this.id = id;
        this.type = type;
        this.originalRecipe = originalRecipe;
    }

    public ResourceLocation getId() {
        return id;
    }

    public ResourceLocation getType() {
        return type;
    }

    public JsonObject getActual() {
        return originalRecipe;
    }

    /** The link to the recipes this one duplicates, or null while it duplicates none. */
    public DuplicateLink getDuplicateLink() {
        return duplicateLink;
    }

    /** Links this recipe and the other when their JSON is equal but for the ignored fields. */
    public boolean handleDuplicate(RecipeLink other, JsonCompare.CompareContext compareContext) {
        if (!JsonCompare.matches(getActual(), other.getActual(), compareContext.settings().getIgnoredFields())) {
            return false;
        }
        DuplicateLink link = duplicateLink != null ? duplicateLink : other.duplicateLink != null ? other.duplicateLink : new DuplicateLink();
        if (other.duplicateLink != null && other.duplicateLink != link) {
            new ArrayList<>(other.duplicateLink.recipes).forEach(link::add);
        }
        link.add(this);
        link.add(other);
        return true;
    }

    /** Recipes found to be one and the same. */
    public static class DuplicateLink {
        private final Set<RecipeLink> recipes = new LinkedHashSet<>();

        private void add(RecipeLink recipe) {
            recipes.add(recipe);
            recipe.duplicateLink = this;
        }

        public Set<RecipeLink> getRecipes() {
            return recipes;
        }
    }
}
