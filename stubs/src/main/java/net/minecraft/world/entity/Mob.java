// Stand-in for Minecraft's Mob: only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** A living entity with a mind. */
public class Mob extends LivingEntity {
    public Mob(Level level) {
        super(level);
    }
}
