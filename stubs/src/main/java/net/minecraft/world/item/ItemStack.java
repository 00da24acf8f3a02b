// Stand-in for Minecraft's ItemStack: only the members this mod calls.
package net.minecraft.world.item;

import net.neoforged.neoforge.common.ItemAbility;

/** A stack of items. */
public class ItemStack {
    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public boolean canPerformAction(ItemAbility ability) {
        return false;
    }

    public static final ItemStack EMPTY = new ItemStack(new Item());
}
