/*
 * Boots a dedicated server with AlmostUnified once. It then calls RecipeTransformer's private
 * handleDuplicates by reflection on four hand-built pressing recipes, first with bucketing on and
 * then off. Both runs must give the same duplicate grouping. The flag is restored to true at the
 * end.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.almostreliable.unified.config.DuplicationConfig;
import com.almostreliable.unified.recipe.RecipeLink;
import com.almostreliable.unified.recipe.RecipeTransformer;
import com.almostreliable.unified.utils.JsonCompare;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** AlmostUnified's duplicate search compares only recipes whose fields, the ignored ones left out, hash alike. */
class AlmostUnifiedTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.DEDICATED_SERVER, null, "almostunified");
        new Game().start();
    }

    @Test
    void duplicatesAreFoundAmongRecipesOfTheSameFields() throws Exception {
        Scenes.duplicatesAreFoundAmongRecipesOfTheSameFields();
    }

    static final class Scenes {
        static void duplicatesAreFoundAmongRecipesOfTheSameFields() throws Exception {
            // Fresh links are built on each call, so the second run starts with no duplicate links
            // left from the first.
            findDuplicates();
            CoOConfig.almostunifiedBucketDuplicates = false;
            findDuplicates();
            CoOConfig.almostunifiedBucketDuplicates = true;
        }

        /** Plates of one type: two equal but for their group and field order, one of another ingot, one left alone. */
        private static void findDuplicates() throws Exception {
            ResourceLocation type = ResourceLocation.fromNamespaceAndPath("create", "pressing");
            // The two copper recipes differ only in group value and key order. With group ignored,
            // their remaining fields are equal.
            RecipeLink copper = link("a:copper_plate", type, "{\"group\":\"a\",\"ingredient\":\"c:ingots/copper\",\"count\":1}");
            RecipeLink copperToo = link("b:copper_plate", type, "{\"count\":1,\"ingredient\":\"c:ingots/copper\",\"group\":\"b\"}");
            RecipeLink iron = link("a:iron_plate", type, "{\"group\":\"a\",\"ingredient\":\"c:ingots/iron\",\"count\":1}");
            RecipeLink ignored = link("c:copper_plate", type, "{\"group\":\"c\",\"ingredient\":\"c:ingots/copper\",\"count\":1}");
            // group is an ignored field. The second set excludes the recipe with id c:copper_plate
            // from the search altogether.
            DuplicationConfig config = new DuplicationConfig(new JsonCompare.CompareSettings(false, Set.of("group")), Set.of(ignored.getId()));
            Method handle = RecipeTransformer.class.getDeclaredMethod("handleDuplicates", Collection.class, List.class);
            handle.setAccessible(true);
            // The first collection holds three links and the second all four. The return value is
            // compared as a set of duplicate links.
            Object found = handle.invoke(new RecipeTransformer(config), List.of(copper, iron, ignored), List.of(copper, copperToo, iron, ignored));
            RecipeLink.DuplicateLink plates = copper.getDuplicateLink();
            assertNotNull(plates, "the copper plates are one recipe");
            assertEquals(Set.of(copper, copperToo), plates.getRecipes());
            assertEquals(Set.of(plates), found);
            // Iron differs in its ingredient, so it has no partner.
            assertNull(iron.getDuplicateLink());
            // Its fields match copper's, but its id is excluded, so it gets no link.
            assertNull(ignored.getDuplicateLink());
        }

        private static RecipeLink link(String id, ResourceLocation type, String json) {
            JsonObject recipe = JsonParser.parseString(json).getAsJsonObject();
            // Parses the JSON text into an object and pairs it with the parsed id and the type.
            return new RecipeLink(ResourceLocation.parse(id), type, recipe);
        }
    }
}
