// Stand-in for KubeJS's IngredientMatch: only the members this mod calls.
package dev.latvian.mods.kubejs.recipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** The items a recipe filter looks for. */
public class IngredientMatch {
    private final ItemStack[] allItemArray;

    public IngredientMatch(ItemStack[] allItemArray) {
        this.allItemArray = allItemArray;
    }

    public ItemStack[] getAllItemArray() {
        return allItemArray;
    }

    /** True when one of the ingredient's stacks holds one of the items. */
    public boolean contains(Ingredient in) {
        for (ItemStack want : in.getItems()) {
            for (ItemStack have : allItemArray) {
                if (have.getItem() == want.getItem()) return true;
            }
        }
        return false;
    }
}
