// Stand-in for Minecraft's CubeVoxelShape: only the members this mod calls.
package net.minecraft.world.phys.shapes;

import it.unimi.dsi.fastutil.doubles.DoubleArrayList;
import it.unimi.dsi.fastutil.doubles.DoubleList;

import net.minecraft.core.Direction;

/** A shape on an even grid over the unit cube. */
public final class CubeVoxelShape extends VoxelShape {
    protected CubeVoxelShape(DiscreteVoxelShape shape) {
        super(shape);
    }

    @Override
    protected DoubleList getCoords(Direction.Axis axis) {
        int size = shape.getSize(axis);
        DoubleList coords = new DoubleArrayList(size + 1);
        for (int i = 0; i <= size; i++) coords.add((double) i / size);
        return coords;
    }
}
