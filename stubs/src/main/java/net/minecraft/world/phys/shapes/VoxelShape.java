// Stand-in for Minecraft's VoxelShape: only the members this mod calls.
package net.minecraft.world.phys.shapes;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A collision shape. */
public class VoxelShape {
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        return null;
    }
}
