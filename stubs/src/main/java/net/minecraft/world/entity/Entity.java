// Stand-in for Minecraft's Entity: only the members this mod calls.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** Something in a level, with an id, that can be removed. */
public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private Level level;
    private boolean removed;
    private AABB boundingBox = new AABB(0, 0, 0, 1, 1, 1);

    public Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public AABB getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(AABB boundingBox) {
        this.boundingBox = boundingBox;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
    }

    private static int nextId;
    private final int id = ++nextId;
    public int tickCount;
    public double xo;
    public double yo;
    public double zo;
    private double x;
    private double y;
    private double z;

    public int getId() {
        return id;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
