// Stand-in for Alex's Caves' CaveMapRenderer: only the members this mod calls.
package com.github.alexmodguy.alexscaves.client.render.misc;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.world.item.ItemStack;

/** Renders a cave map; one renderer per map stack in hand and in item frames. */
public class CaveMapRenderer {
    private static final Map<ItemStack, CaveMapRenderer> CAVE_MAPS_HAND = new HashMap<>();
    private static final Map<ItemStack, CaveMapRenderer> CAVE_MAPS_ITEM_FRAME = new HashMap<>();

    private CaveMapRenderer() {
        Minecraft.getInstance().getTextureManager().register("alexscaves_cave_map", new DynamicTexture());
    }

    /** The renderer for this map stack, made on first use. */
    public static CaveMapRenderer getMapFor(ItemStack stack, boolean itemFrame) {
        return (itemFrame ? CAVE_MAPS_ITEM_FRAME : CAVE_MAPS_HAND).computeIfAbsent(stack, key -> new CaveMapRenderer());
    }
}
