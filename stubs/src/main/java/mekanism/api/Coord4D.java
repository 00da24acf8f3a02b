// Stand-in for Mekanism's Coord4D: only the members this mod calls.
package mekanism.api;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

/** A block position in a dimension; the stand-in's levels are all one dimension. */
public class Coord4D {
    public final int x;
    public final int y;
    public final int z;

    public Coord4D(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Coord4D(Entity entity) {
        this(entity.blockPosition());
    }

    private Coord4D(BlockPos pos) {
        this(pos.getX(), pos.getY(), pos.getZ());
    }

    public double distanceSquared(Coord4D other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Coord4D other && other.x == x && other.y == y && other.z == z;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + z;
    }
}
