/*
 * Exposes the parameter-space array of the nested climate r-tree node class, which is targeted by
 * its binary name string instead of a class literal.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import net.minecraft.world.level.biome.Climate;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads a climate r-tree node's parameter space. */
@Mixin(targets = "net.minecraft.world.level.biome.Climate$RTree$Node", remap = false)
public interface ClimateRTreeNodeAccessor {
    @Accessor("parameterSpace")
    Climate.Parameter[] coo$parameterSpace();
}
