// Stand-in for Minecraft's PathfinderMob: only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A mob that finds paths. */
public class PathfinderMob extends Mob {
    public PathfinderMob(Level level) {
        super(level);
    }
}
