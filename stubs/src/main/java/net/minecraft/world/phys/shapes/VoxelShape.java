// Stand-in for Minecraft's VoxelShape: only the members this mod calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import it.unimi.dsi.fastutil.doubles.DoubleList;
import java.util.List;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

/** A collision shape. */
public abstract class VoxelShape {
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        return null;
    }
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
