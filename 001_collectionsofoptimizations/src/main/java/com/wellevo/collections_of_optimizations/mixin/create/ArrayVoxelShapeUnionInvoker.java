package com.wellevo.collections_of_optimizations.mixin.create;

import net.minecraft.world.phys.shapes.ArrayVoxelShape;
import net.minecraft.world.phys.shapes.DiscreteVoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Builds an ArrayVoxelShape from a cell grid and its boundaries through its non-public
 * constructor, for the contraption collision union. Mixin replaces the body; a constructor invoker
 * must return the target type.
 */
@Mixin(value = ArrayVoxelShape.class, remap = false)
public interface ArrayVoxelShapeUnionInvoker {
    @Invoker("<init>")
    static ArrayVoxelShape coo$create(DiscreteVoxelShape shape, double[] xs, double[] ys, double[] zs) {
        throw new AssertionError();
    }
}
