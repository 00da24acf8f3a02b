// Stand-in for Enigmatic Legacy's ICreativeTabMember: only the members this mod calls.
package com.aizistral.enigmaticlegacy.api.items;

import java.util.List;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

/** An item that puts its own stacks into its creative tab. */
public interface ICreativeTabMember {
    CreativeModeTab getCreativeTab();

    List<ItemStack> getCreativeTabStacks();
}
