// Stand-in for Minecraft's BlockGetter: only the members this mod calls.
package net.minecraft.world.level;

import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Something blocks can be read from. */
public interface BlockGetter extends LevelHeightAccessor {
    BlockState getBlockState(BlockPos pos);

    FluidState getFluidState(BlockPos pos);

    default BlockHitResult clip(ClipContext context) {
        return traverseBlocks(context.getFrom(), context.getTo(), context, (c, pos) -> null, c -> null);
    }

    default BlockHitResult clipWithInteractionOverride(Vec3 from, Vec3 to, BlockPos pos, VoxelShape shape, BlockState state) {
        return shape.clip(from, to, pos);
    }

    /**
     * Tests each block the segment from {@code from} to {@code to} passes through, in order from the start, and
     * answers the first non-null result; when every block answers null, the result of {@code onFail}.
     */
    static <T, C> T traverseBlocks(Vec3 from, Vec3 to, C context, BiFunction<C, BlockPos, T> tester, Function<C, T> onFail) {
        double[] start = {from.x, from.y, from.z};
        double[] delta = {to.x - from.x, to.y - from.y, to.z - from.z};
        int[] block = new int[3];
        int[] step = new int[3];
        // Per axis: the part of the segment (0 to 1) at which it crosses into the next block, and the part one block takes.
        double[] next = new double[3];
        double[] across = new double[3];
        for (int a = 0; a < 3; a++) {
            block[a] = (int) Math.floor(start[a]);
            step[a] = delta[a] > 0 ? 1 : delta[a] < 0 ? -1 : 0;
            across[a] = step[a] == 0 ? Double.MAX_VALUE : 1 / Math.abs(delta[a]);
            next[a] = step[a] > 0 ? (block[a] + 1 - start[a]) / delta[a]
                    : step[a] < 0 ? (block[a] - start[a]) / delta[a] : Double.MAX_VALUE;
        }
        while (true) {
            T hit = tester.apply(context, new BlockPos(block[0], block[1], block[2]));
            if (hit != null) return hit;
            int a = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            if (next[a] > 1) return onFail.apply(context);
            block[a] += step[a];
            next[a] += across[a];
        }
    }
}
