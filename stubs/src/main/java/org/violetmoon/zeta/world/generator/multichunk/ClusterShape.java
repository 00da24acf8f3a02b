// Stand-in for Zeta's ClusterShape: only the members this mod calls.
package org.violetmoon.zeta.world.generator.multichunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/** An ellipsoid cluster: its centre and radii. */
public record ClusterShape(BlockPos src, Vec3 radius) {
    public boolean isInside(BlockPos pos) {
        double dx = (pos.getX() - src.getX()) / radius.x;
        double dy = (pos.getY() - src.getY()) / radius.y;
        double dz = (pos.getZ() - src.getZ()) / radius.z;
        return dx * dx + dy * dy + dz * dz <= 1.0;
    }

    /** Makes the shape of the cluster around a point. */
    public interface Provider {
        ClusterShape around(BlockPos src);
    }
}
