// Stand-in for Minecraft's AbstractArrow: only the members this mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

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
}
