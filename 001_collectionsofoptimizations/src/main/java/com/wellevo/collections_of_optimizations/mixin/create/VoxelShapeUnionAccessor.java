package com.wellevo.collections_of_optimizations.mixin.create;

import it.unimi.dsi.fastutil.doubles.DoubleList;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.DiscreteVoxelShape;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Reads a VoxelShape's cell grid and its per-axis cell boundaries, for the contraption collision
 * union.
 */
@Mixin(value = VoxelShape.class, remap = false)
public interface VoxelShapeUnionAccessor {
    @Accessor("shape")
    DiscreteVoxelShape coo$getShape();

    @Invoker("getCoords")
    DoubleList coo$getCoords(Direction.Axis axis);
}
