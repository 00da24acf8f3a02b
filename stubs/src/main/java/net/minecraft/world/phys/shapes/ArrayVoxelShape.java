// Stand-in for Minecraft's ArrayVoxelShape: only the members this mod calls.
package net.minecraft.world.phys.shapes;

import it.unimi.dsi.fastutil.doubles.DoubleArrayList;
import it.unimi.dsi.fastutil.doubles.DoubleList;

import net.minecraft.core.Direction;

/** A shape whose cell boundaries are given per axis. */
public class ArrayVoxelShape extends VoxelShape {
    private final DoubleList xs;
    private final DoubleList ys;
    private final DoubleList zs;

    ArrayVoxelShape(DiscreteVoxelShape shape, double[] xs, double[] ys, double[] zs) {
        super(shape);
        this.xs = DoubleArrayList.wrap(xs);
        this.ys = DoubleArrayList.wrap(ys);
        this.zs = DoubleArrayList.wrap(zs);
    }

    @Override
    protected DoubleList getCoords(Direction.Axis axis) {
        return axis == Direction.Axis.X ? xs : axis == Direction.Axis.Y ? ys : zs;
    }
}
