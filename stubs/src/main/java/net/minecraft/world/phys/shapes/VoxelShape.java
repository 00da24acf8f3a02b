// Stand-in for Minecraft's VoxelShape: only the members this mod calls.
package net.minecraft.world.phys.shapes;

import it.unimi.dsi.fastutil.doubles.DoubleList;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/** A block's shape: a cell grid over per-axis coordinates. */
public abstract class VoxelShape {
    protected final DiscreteVoxelShape shape;

    protected VoxelShape(DiscreteVoxelShape shape) {
        this.shape = shape;
    }

    public boolean isEmpty() {
        return true;
    }

    public VoxelShape move(double x, double y, double z) {
        return this;
    }

    public VoxelShape optimize() {
        return this;
    }

    public List<AABB> toAabbs() {
        return List.of();
    }

    public void forAllBoxes(Shapes.DoubleLineConsumer action) {
    }

    protected abstract DoubleList getCoords(Direction.Axis axis);
}
