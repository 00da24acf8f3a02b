package com.wellevo.collections_of_optimizations.core;

import com.aizistral.enigmaticlegacy.api.items.ICreativeTabMember;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Derives, once, which {@link ICreativeTabMember} items belong to each creative mode tab.
 */
public final class EnigmaticTabMembers {

    /**
     * Built on the first call and kept from then on, so items registered afterwards are never
     * listed.
     */
    private static Map<CreativeModeTab, List<ICreativeTabMember>> byTab;

    private EnigmaticTabMembers() { }

    /**
     * Items come in registry order, each at most once. A tab with no members gets an empty list.
     */
    public static List<ICreativeTabMember> of(CreativeModeTab tab) {
        Map<CreativeModeTab, List<ICreativeTabMember>> map = byTab;
        if (map == null) {
            // Identity keys, so tab equality can never merge two buckets, and the null tab sits out.
            map = new IdentityHashMap<>();
            for (Item item : BuiltInRegistries.ITEM) {
                if (item instanceof ICreativeTabMember member) {
                    CreativeModeTab memberTab = member.getCreativeTab();
                    if (memberTab != null) {
                        map.computeIfAbsent(memberTab, t -> new ArrayList<>()).add(member);
                    }
                }
            }
            byTab = map;
        }
        return map.getOrDefault(tab, List.of());
    }
}
