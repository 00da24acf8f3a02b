/*
 * Casting a HeightRangePlacement to this interface exposes its private height field, the
 * HeightProvider it places with.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import net.minecraft.world.level.levelgen.heightproviders.HeightProvider;
import net.minecraft.world.level.levelgen.placement.HeightRangePlacement;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(HeightRangePlacement.class)
public interface HeightRangePlacementAccessor {
    /**
     * Read-only, since no setter is declared.
     */
    @Accessor("height")
    HeightProvider coo$height();
}
