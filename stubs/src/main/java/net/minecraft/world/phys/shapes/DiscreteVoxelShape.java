// Stand-in for Minecraft's DiscreteVoxelShape: only the members this mod calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.Direction;

/** A grid of full and empty cells. */
public abstract class DiscreteVoxelShape {
    protected final int xSize;
    protected final int ySize;
    protected final int zSize;

    protected DiscreteVoxelShape(int xSize, int ySize, int zSize) {
        this.xSize = xSize;
        this.ySize = ySize;
        this.zSize = zSize;
    }

    public int getSize(Direction.Axis axis) {
        return axis == Direction.Axis.X ? xSize : axis == Direction.Axis.Y ? ySize : zSize;
    }

    public abstract boolean isFull(int x, int y, int z);
}
