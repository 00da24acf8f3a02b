// Stand-in for Minecraft's WitherBoss: only the members this mod calls.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** The Wither. */
public class WitherBoss extends LivingEntity {
    public WitherBoss(Level level) {
        super(level);
    }
}
