// Stand-in for NeoForge's ItemStackHandler: only the members this mod calls.
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

/** Item slots; each change calls onContentsChanged, each load onLoad. */
public class ItemStackHandler {
    protected ItemStack[] stacks;

    public ItemStackHandler() {
        this(1);
    }

    public ItemStackHandler(int size) {
        this.stacks = new ItemStack[size];
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks[slot] = stack;
        onContentsChanged(slot);
    }

    protected void onContentsChanged(int slot) {
    }

    protected void onLoad() {
    }
}
