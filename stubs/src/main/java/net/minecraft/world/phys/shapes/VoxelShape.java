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
    /**
     * Where the segment from {@code from} to {@code to} first meets the shape placed at {@code pos}: the point, the
     * face it enters through and the position; a segment starting inside a box is met at its start. Null for no meeting.
     */
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        double[] start = {from.x, from.y, from.z};
        double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        int[] offset = {pos.getX(), pos.getY(), pos.getZ()};
        Direction.Axis[] axes = Direction.Axis.values();
        Direction[] lowFaces = {Direction.WEST, Direction.DOWN, Direction.NORTH};
        double best = Double.MAX_VALUE;
        Direction bestFace = null;
        for (int cx = 0; cx < shape.getSize(Direction.Axis.X); cx++)
            for (int cy = 0; cy < shape.getSize(Direction.Axis.Y); cy++)
                for (int cz = 0; cz < shape.getSize(Direction.Axis.Z); cz++) {
                    if (!shape.isFull(cx, cy, cz)) continue;
                    int[] cell = {cx, cy, cz};
                    // The part of the line through the segment (0 at from, 1 at to) inside the cell's box, narrowed axis by axis.
                    double enter = Double.NEGATIVE_INFINITY, leave = Double.POSITIVE_INFINITY;
                    Direction face = null;
                    boolean apart = false;
                    for (int a = 0; a < 3; a++) {
                        double low = getCoords(axes[a]).getDouble(cell[a]) + offset[a];
                        double high = getCoords(axes[a]).getDouble(cell[a] + 1) + offset[a];
                        if (delta[a] == 0) {
                            apart |= start[a] < low || start[a] > high;
                            continue;
                        }
                        double atLow = (low - start[a]) / delta[a], atHigh = (high - start[a]) / delta[a];
                        if (Math.min(atLow, atHigh) > enter) {
                            enter = Math.min(atLow, atHigh);
                            face = delta[a] > 0 ? lowFaces[a] : lowFaces[a].getOpposite();
                        }
                        leave = Math.min(leave, Math.max(atLow, atHigh));
                    }
                    if (apart || enter > leave || leave < 0 || enter > 1) continue;
                    // Entered before the start: the segment starts inside the box.
                    if (enter < 0) {
                        enter = 0;
                        face = null;
                    }
                    if (enter < best) {
                        best = enter;
                        bestFace = face;
                    }
                }
        if (best == Double.MAX_VALUE) return null;
        Vec3 at = new Vec3(from.x + delta[0] * best, from.y + delta[1] * best, from.z + delta[2] * best);
        // Met where it starts: inside the shape, facing back along the segment.
        if (bestFace == null) return new BlockHitResult(at, Direction.getNearest(delta[0], delta[1], delta[2]).getOpposite(), pos, true);
        return new BlockHitResult(at, bestFace, pos, false);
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
