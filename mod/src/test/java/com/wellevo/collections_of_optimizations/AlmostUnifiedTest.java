package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.almostreliable.unified.config.DuplicationConfig;
import com.almostreliable.unified.recipe.RecipeLink;
import com.almostreliable.unified.utils.JsonCompare;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellevo.collections_of_optimizations.core.AlmostUnifiedDuplicates;

import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

/** Recipes equal but for field order, number form and ignored fields are found duplicate; others and ignored recipes are not. */
class AlmostUnifiedTest {
    private static RecipeLink recipe(String id, String json) {
        JsonObject object = JsonParser.parseString(json).getAsJsonObject();
        return new RecipeLink(ResourceLocation.parse(id), ResourceLocation.parse(object.get("type").getAsString()), object);
    }

    private static DuplicationConfig config(boolean sanitize, ResourceLocation... ignoredRecipes) {
        return new DuplicationConfig(new JsonCompare.CompareSettings(sanitize, Set.of("group")), Set.of(ignoredRecipes));
    }

    @Test
    void duplicatesAreFoundWithinEqualSignatures() {
        RecipeLink a = recipe("m:a", "{\"type\":\"m:press\",\"group\":\"x\",\"result\":{\"item\":\"m:plate\",\"count\":1}}");
        RecipeLink b = recipe("m:b", "{\"result\":{\"count\":1.0,\"item\":\"m:plate\"},\"type\":\"m:press\",\"group\":\"y\"}");
        RecipeLink c = recipe("m:c", "{\"type\":\"m:press\",\"result\":{\"item\":\"m:rod\",\"count\":1}}");
        RecipeLink d = recipe("m:d", "{\"type\":\"m:press\",\"result\":{\"item\":\"m:plate\",\"count\":1}}");
        List<RecipeLink> all = List.of(a, b, c, d);
        Set<RecipeLink.DuplicateLink> found = AlmostUnifiedDuplicates.handle(config(false, d.getId()), all, all);
        assertEquals(1, found.size());
        assertEquals(Set.of(a, b), found.iterator().next().getRecipes());
        assertNull(c.getDuplicateLink());
        assertNull(d.getDuplicateLink());
    }

    @Test
    void sanitizingSettingsAreLeftToTheMod() {
        RecipeLink a = recipe("m:a", "{\"type\":\"m:press\"}");
        assertNull(AlmostUnifiedDuplicates.handle(config(true), List.of(a), List.of(a)));
        assertEquals(Set.of(), AlmostUnifiedDuplicates.handle(config(true), List.of(a), List.of()));
    }
}
