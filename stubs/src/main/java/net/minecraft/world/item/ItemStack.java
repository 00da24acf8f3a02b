// Stand-in for Minecraft's ItemStack: only the members this mod calls.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentType;

/** A stack of items. */
public class ItemStack {

    public <T> T get(DataComponentType<? extends T> type) {
        return null;
    }
}
