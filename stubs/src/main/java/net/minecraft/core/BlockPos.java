// Stand-in for Minecraft's BlockPos: only the members this mod calls.
package net.minecraft.core;

import java.util.Optional;
import java.util.function.Predicate;

/** A block's position. */
public class BlockPos {
    private final int x;
    private final int y;
    private final int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public static BlockPos containing(Position pos) {
        return containing(pos.x(), pos.y(), pos.z());
    }

    /** The nearest position within the box around {@code center} that passes the filter. */
    public static Optional<BlockPos> findClosestMatch(BlockPos center, int horizontal, int vertical, Predicate<BlockPos> filter) {
        BlockPos best = null;
        long bestDist = Long.MAX_VALUE;
        for (int dx = -horizontal; dx <= horizontal; dx++)
            for (int dy = -vertical; dy <= vertical; dy++)
                for (int dz = -horizontal; dz <= horizontal; dz++) {
                    long dist = (long) dx * dx + (long) dy * dy + (long) dz * dz;
                    if (dist >= bestDist) continue;
                    BlockPos pos = new BlockPos(center.x + dx, center.y + dy, center.z + dz);
                    if (filter.test(pos)) {
                        best = pos;
                        bestDist = dist;
                    }
                }
        return Optional.ofNullable(best);
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }
}
