/*
 * Checks two memos in Too Many Recipe Viewers' JEI layer: a recipe's rebuilt data and a slot's
 * converted stack. Each scene first shows the memo answering correctly while inputs change. It
 * then switches the memo off inside try, expects the same values computed afresh, and restores the
 * config in finally.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import dev.nolij.toomanyrecipeviewers.impl.jei.api.gui.builder.RecipeLayoutBuilder.ExtractedEMIRecipeData;
import dev.nolij.toomanyrecipeviewers.impl.jei.api.gui.builder.TMRVIngredientCollector;
import dev.nolij.toomanyrecipeviewers.impl.jei.api.gui.builder.TMRVIngredientCollector.Shown;
import dev.nolij.toomanyrecipeviewers.impl.jei.api.gui.ingredient.TMRVSlotWidget;
import dev.nolij.toomanyrecipeviewers.impl.recipe.TMRVRecipe;

import java.util.List;
import java.util.Map;

import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A recipe's rebuilt data is kept per recipe; a slot converts its ingredients again once they or its overrides change. */
class TooManyRecipeViewersTest {
    @BeforeAll
    static void start() throws Exception {
        Game.launch(Dist.CLIENT, null, "toomanyrecipeviewers");
        new Game().start();
    }

    @Test
    void rebuiltDataIsKeptPerRecipe() {
        Scenes.rebuiltData();
    }

    @Test
    void slotStackFollowsItsIngredientsAndOverrides() {
        Scenes.slotStack();
    }

    static final class Scenes {
        static void rebuiltData() {
            TMRVRecipe bread = new TMRVRecipe(List.of("wheat"));
            ExtractedEMIRecipeData data = bread.getRebuiltRecipeData();
            assertEquals(List.of("wheat"), data.inputs());
            assertSame(data, bread.getRebuiltRecipeData(), "the same recipe: its kept data");
            assertEquals(List.of("milk", "egg"), new TMRVRecipe(List.of("milk", "egg")).getRebuiltRecipeData().inputs(),
                    "another recipe: its own data");
            // The cache setting is a number: it is saved as is, set to 0 to switch the cache off,
            // and put back afterwards.
            int limit = CoOConfig.tmrvRebuiltRecipeCache;
            CoOConfig.tmrvRebuiltRecipeCache = 0;
            try {
                ExtractedEMIRecipeData rebuilt = bread.getRebuiltRecipeData();
                assertNotSame(data, rebuilt, "switched off: rebuilt on each call");
                // The rebuilt data must still equal the kept data, though it is a new object.
                assertEquals(data, rebuilt);
            } finally {
                CoOConfig.tmrvRebuiltRecipeCache = limit;
            }
        }

        static void slotStack() {
            TMRVIngredientCollector collector = new TMRVIngredientCollector();
            collector.addIngredient("wheat");
            TMRVSlotWidget slot = new TMRVSlotWidget(collector);
            // Each change to the collector or to the overrides must show on the next getStack.
            assertEquals(new Shown(List.of("wheat")), slot.getStack());
            collector.addIngredient("seeds");
            assertEquals(new Shown(List.of("wheat", "seeds")), slot.getStack(), "an ingredient added");
            slot.setOverrides(Map.of("wheat", "hay"));
            assertEquals(new Shown(List.of("hay", "seeds")), slot.getStack(), "an override set");
            CoOConfig.tmrvSlotStackMemo = false;
            try {
                slot.setOverrides(Map.of("seeds", "straw"));
                // With the memo off, the override on seeds yields straw while wheat comes back
                // unmapped, so setOverrides replaces the earlier map rather than merging it.
                assertEquals(new Shown(List.of("wheat", "straw")), slot.getStack(), "switched off: converted each call");
            } finally {
                CoOConfig.tmrvSlotStackMemo = true;
            }
        }
    }
}
