// Stand-in for AlmostUnified's RecipeLink: only the members this mod calls.
package com.almostreliable.unified.recipe;

import com.almostreliable.unified.utils.JsonCompare;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Map;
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

    public DuplicateLink getDuplicateLink() {
        return duplicateLink;
    }

    /** Links this recipe and the other when their JSON is equal but for the ignored fields. */
    public boolean handleDuplicate(RecipeLink other, JsonCompare.CompareContext compareContext) {
        Set<String> ignored = compareContext.settings().getIgnoredFields();
        if (!same(getActual(), other.getActual(), ignored)) return false;
        DuplicateLink link = other.duplicateLink != null ? other.duplicateLink : duplicateLink != null ? duplicateLink : new DuplicateLink();
        link.recipes.add(this);
        link.recipes.add(other);
        duplicateLink = link;
        other.duplicateLink = link;
        return true;
    }

    private static boolean same(JsonObject a, JsonObject b, Set<String> ignored) {
        JsonObject left = a.deepCopy();
        JsonObject right = b.deepCopy();
        ignored.forEach(left::remove);
        ignored.forEach(right::remove);
        return equal(left, right);
    }

    private static boolean equal(JsonElement a, JsonElement b) {
        if (a.isJsonPrimitive() && b.isJsonPrimitive() && a.getAsJsonPrimitive().isNumber() && b.getAsJsonPrimitive().isNumber()) {
            return a.getAsDouble() == b.getAsDouble();
        }
        if (a.isJsonObject() && b.isJsonObject()) {
            JsonObject left = a.getAsJsonObject();
            JsonObject right = b.getAsJsonObject();
            if (!left.keySet().equals(right.keySet())) return false;
            for (Map.Entry<String, JsonElement> entry : left.entrySet()) {
                if (!equal(entry.getValue(), right.get(entry.getKey()))) return false;
            }
            return true;
        }
        if (a.isJsonArray() && b.isJsonArray()) {
            if (a.getAsJsonArray().size() != b.getAsJsonArray().size()) return false;
            for (int i = 0; i < a.getAsJsonArray().size(); i++) {
                if (!equal(a.getAsJsonArray().get(i), b.getAsJsonArray().get(i))) return false;
            }
            return true;
        }
        return a.equals(b);
    }

    /** Recipes found to be one and the same. */
    public static class DuplicateLink {
        private final Set<RecipeLink> recipes = new LinkedHashSet<>();

        public Set<RecipeLink> getRecipes() {
            return recipes;
        }
    }
}
