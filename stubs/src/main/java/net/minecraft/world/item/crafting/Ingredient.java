// Stand-in for Minecraft's Ingredient: only the members this mod calls.
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.List;

import net.minecraft.world.item.ItemStack;

/** What a recipe slot accepts. */
public class Ingredient {
    /** One accepted entry: an item or a tag. */
    public interface Value {
        Collection<ItemStack> getItems();
    }

    /** A single item. */
    public record ItemValue(ItemStack item) implements Value {
        @Override
        public Collection<ItemStack> getItems() {
            return List.of(item);
        }
    }
    public static final Ingredient EMPTY = new Ingredient(new ItemStack[0]);

    private final ItemStack[] items;

    private Ingredient(ItemStack[] items) {
        this.items = items;
    }

    public ItemStack[] getItems() {
        return items;
    }

    /** Accepts the items of the stacks. */
    public static Ingredient of(ItemStack... stacks) {
        return new Ingredient(stacks.clone());
    }
}
