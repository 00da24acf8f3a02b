// Stand-in for Minecraft's Hoglin: only the members this mod calls.
package net.minecraft.world.entity.monster.hoglin;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A hoglin. */
public class Hoglin extends LivingEntity {
    public Hoglin(Level level) {
        super(level);
    }
}
