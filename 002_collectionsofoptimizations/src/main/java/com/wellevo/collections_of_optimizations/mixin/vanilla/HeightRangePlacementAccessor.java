/*
 * Reads the height provider held by a HeightRangePlacement, so callers can inspect the vertical
 * range a placement draws from without reflection.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.placement.HeightRangePlacement;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Raw access to a height-range placement's height provider. */
@Mixin(value = HeightRangePlacement.class, remap = false)
public interface HeightRangePlacementAccessor {
    @Accessor("height")
    HeightProvider coo$height();
}
