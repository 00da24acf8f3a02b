// Stand-in for Minecraft's ExperienceOrb: only the members this mod calls.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** An experience orb. */
public class ExperienceOrb extends Entity {
    private int age;
    private Player followingPlayer;

    public ExperienceOrb(Level level) {
        super(level);
    }
}
