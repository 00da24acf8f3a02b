/*
 * Mixin accessor interface that lets other code read the VARIATOR_MAP field of ETF's ETFManager,
 * keyed by resource location, without reflection.
 */
package com.wellevo.collections_of_optimizations.mixin.etf;

import java.util.HashMap;

import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import traben.entity_texture_features.features.ETFManager;
import traben.entity_texture_features.features.texture_handlers.ETFTextureVariator;

/** Exposes ETF's variator map. */
@Mixin(value = ETFManager.class, remap = false)
public interface EtfManagerAccessor {

    /**
     * Mixin generates this getter's body for the named target field when the class loads.
     */
    @Accessor("VARIATOR_MAP")
    HashMap<ResourceLocation, ETFTextureVariator> coo$variators();
}
