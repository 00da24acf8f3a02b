// Stand-in for Enigmatic Legacy's main class: only the members this mod calls.
package com.aizistral.enigmaticlegacy;

import com.aizistral.enigmaticlegacy.api.items.ICreativeTabMember;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;

/** Enigmatic Legacy; fills the creative tabs with its items. */
public class EnigmaticLegacy {
    /** Asks every member item whether it belongs to the tab being built. */
    public void onCreativeTabContents(BuildCreativeModeTabContentsEvent event) {
        for (Item item : BuiltInRegistries.ITEM) {
            if (item instanceof ICreativeTabMember member && member.getCreativeTab() == event.getTab()) {
                member.getCreativeTabStacks().forEach(event::accept);
            }
        }
    }
}
