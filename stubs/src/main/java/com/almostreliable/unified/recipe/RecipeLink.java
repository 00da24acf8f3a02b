// Stand-in for AlmostUnified's RecipeLink: only the members this mod calls.
package com.almostreliable.unified.recipe;

import com.almostreliable.unified.utils.JsonCompare;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

/** A recipe, by id and type, with its JSON. */
public class RecipeLink {
    private final ResourceLocation id;
    private final ResourceLocation type;
    private final JsonObject originalRecipe;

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

    /** The link to the recipes this one duplicates; none, as no run here compares. */
    public DuplicateLink getDuplicateLink() {
        return null;
    }

    /** Links this recipe and the other when their JSON is equal but for the ignored fields; no run here compares. */
    public boolean handleDuplicate(RecipeLink other, JsonCompare.CompareContext compareContext) {
        return false;
    }

    /** Recipes found to be one and the same. */
    public static class DuplicateLink {
    }
}
