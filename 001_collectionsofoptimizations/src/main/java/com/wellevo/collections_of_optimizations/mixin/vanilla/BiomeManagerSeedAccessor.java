/*
 * Mixin generates this getter when the class loads; callers cast a BiomeManager to this interface
 * and call coo$biomeZoomSeed to read the long field without reflection.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import net.minecraft.world.level.biome.BiomeManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes {@link BiomeManager}'s private biome-zoom seed. */
@Mixin(BiomeManager.class)
public interface BiomeManagerSeedAccessor {
    @Accessor("biomeZoomSeed")
    long coo$biomeZoomSeed();
}
