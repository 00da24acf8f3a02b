// Stand-in for Alex's Caves' CaveMapRenderer: only the members this mod calls.
package com.github.alexmodguy.alexscaves.client.render.misc;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

/** Renders a cave map; one renderer per map stack in hand and in item frames. */
public class CaveMapRenderer {
    private static final Map<ItemStack, CaveMapRenderer> CAVE_MAPS_HAND = new HashMap<>();
    private static final Map<ItemStack, CaveMapRenderer> CAVE_MAPS_ITEM_FRAME = new HashMap<>();
}
