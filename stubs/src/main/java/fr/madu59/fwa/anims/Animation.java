// Stand-in for Fancy World Animations' Animation: only the members this mod calls.
package fr.madu59.fwa.anims;

import fr.madu59.fwa.rendering.AnimationBlockData;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

/** One block's animation. */
public class Animation {
    private final BlockPos pos;
    private final boolean infinite;
    private final AnimationBlockData block;

    public Animation(BlockPos pos, boolean infinite, AnimationBlockData block) {
        this.pos = pos;
        this.infinite = infinite;
        this.block = block;
    }

    /** The block it draws. */
    public AnimationBlockData getBlockData() {
        return block;
    }

    public BlockPos getPos() {
        return pos;
    }

    public boolean hasInfiniteAnimation() {
        return infinite;
    }

    public AABB getBoundingBox() {
        return new AABB(pos.getX(), pos.getY(), pos.getZ(), pos.getX() + 1, pos.getY() + 1, pos.getZ() + 1);
    }

    public void markForRemoval() {
    }
}
