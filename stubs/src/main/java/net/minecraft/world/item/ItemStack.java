// Stand-in for Minecraft's ItemStack: only the members this mod calls.
package net.minecraft.world.item;

/** A stack of items. */
public class ItemStack {

    private Item item;

    public ItemStack() {
    }

    public ItemStack(Item item) {
        this.item = item;
    }

    public Item getItem() {
        return item;
    }
}
