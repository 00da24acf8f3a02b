/*
 * Mixin accessor interface that lets other code read the zoom seed held inside a BiomeManager
 * without reflection.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import net.minecraft.world.level.biome.BiomeManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Raw access to a biome manager's zoom seed. */
@Mixin(value = BiomeManager.class, remap = false)
public interface BiomeManagerSeedAccessor {
    @Accessor("biomeZoomSeed")
    long coo$biomeZoomSeed();
}
