// Stand-in for Minecraft's AbstractArrow: only the members this mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** An arrow in flight or stuck in a block. */
public abstract class AbstractArrow extends Entity {
    protected boolean inGround;
    protected int inGroundTime;
    private int life;
    private BlockState lastState;
    public int shakeTime;
    private ItemStack pickupItemStack = ItemStack.EMPTY;

    protected AbstractArrow(Level level) {
        super(level);
    }

    public boolean isNoPhysics() {
        return false;
    }

    public ItemStack getPickupItemStackOrigin() {
        return pickupItemStack;
    }

    /**
     * Flies, falling and slowing, until it enters a block, where it sticks. Stuck, it counts its
     * life and despawns at 1200, or falls again once the block it is in has changed and nothing
     * holds it. The stand-in moves without collisions.
     */
    @Override
    public void tick() {
        if (shakeTime > 0) shakeTime--;
        if (inGround) {
            BlockState state = level().getBlockState(blockPosition());
            AABB around = new AABB(getX() - 0.06, getY() - 0.06, getZ() - 0.06, getX() + 0.06, getY() + 0.06, getZ() + 0.06);
            if (state != lastState && level().noCollision(this, around)) {
                inGround = false;
                life = 0;
            } else {
                if (++life >= 1200) discard();
                inGroundTime++;
            }
            return;
        }
        inGroundTime = 0;
        Vec3 delta = getDeltaMovement();
        setPos(getX() + delta.x, getY() + delta.y, getZ() + delta.z);
        BlockState state = level().getBlockState(blockPosition());
        if (!state.isAir()) {
            inGround = true;
            lastState = state;
            shakeTime = 7;
        } else {
            setDeltaMovement(new Vec3(delta.x * 0.99, delta.y * 0.99 - 0.05, delta.z * 0.99));
        }
    }
}
