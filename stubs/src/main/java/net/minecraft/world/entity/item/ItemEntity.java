// Stand-in for Minecraft's ItemEntity: only the members this mod calls.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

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

    private boolean isMergable() {
        return !isRemoved() && pickupDelay != 32767 && age != -32768 && age < 6000;
    }

    private void mergeWithNeighbours() {
    }

    private void tryToMerge(ItemEntity other) {
    }
}
