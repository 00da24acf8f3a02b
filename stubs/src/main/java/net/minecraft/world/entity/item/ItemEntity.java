// Stand-in for Minecraft's ItemEntity: only the members this mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** An item stack lying in the world. */
public class ItemEntity extends Entity {
    private int age;
    private int pickupDelay;
    public int lifespan = 6000;
    private final ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level);
        setPos(x, y, z);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    public int getAge() {
        return age;
    }

    /**
     * Falls, moves unless it lies still on the ground, slows down, bounces off the ground, ages and
     * expires at its lifespan. The stand-in moves without collisions.
     */
    @Override
    public void tick() {
        Vec3 delta = getDeltaMovement();
        double dy = isNoGravity() ? delta.y : delta.y - 0.04;
        if (!onGround() || delta.horizontalDistanceSqr() > 1.0E-5) setPos(getX() + delta.x, getY() + dy, getZ() + delta.z);
        dy *= 0.98;
        setDeltaMovement(new Vec3(delta.x * 0.98, onGround() && dy < 0 ? dy * -0.5 : dy, delta.z * 0.98));
        if (age != -32768) age++;
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        if (age >= lifespan) discard();
    }

    private boolean isMergable() {
        return !isRemoved() && pickupDelay != 32767 && age != -32768 && age < 6000;
    }

    private void mergeWithNeighbours() {
    }

    private void tryToMerge(ItemEntity other) {
    }
}
