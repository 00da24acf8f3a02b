/*
 * Exposes CaveMapRenderer's two static renderer caches, one for maps held in hand and one for maps
 * in item frames, as static accessor methods so other code can read or prune them by ItemStack
 * key.
 */
package com.wellevo.collections_of_optimizations.mixin.alexscaves;

import com.github.alexmodguy.alexscaves.client.render.misc.CaveMapRenderer;

import java.util.Map;

import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Static access to the cave map renderer caches for maps held in hand and maps shown in item
 * frames, both keyed by the map's ItemStack.
 */
@Mixin(value = CaveMapRenderer.class, remap = false)
public interface CaveMapRendererAccessor {

    @Accessor("CAVE_MAPS_HAND")
    static Map<ItemStack, CaveMapRenderer> coo$hand() {
        // Mixin replaces this body with a read of the static field, so the throw never runs.
        throw new AssertionError();
    }

    @Accessor("CAVE_MAPS_ITEM_FRAME")
    static Map<ItemStack, CaveMapRenderer> coo$frame() {
        throw new AssertionError();
    }
}
