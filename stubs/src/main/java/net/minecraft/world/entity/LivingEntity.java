// Stand-in for Minecraft's LivingEntity: only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

/** An entity that lives: mobs and players. */
public class LivingEntity extends Entity {
    public LivingEntity(Level level) {
        super(level);
    }
}
