// Stand-in for Minecraft's Player: only the members this mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A player, on either side. */
public class Player extends LivingEntity {
    public Player(Level level) {
        super(level);
    }
}
