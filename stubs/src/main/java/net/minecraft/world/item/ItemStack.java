// Stand-in for Minecraft's ItemStack: only the members this mod calls.
package net.minecraft.world.item;

/** A stack of items. */
public class ItemStack {

    public static final ItemStack EMPTY = new ItemStack();
}
