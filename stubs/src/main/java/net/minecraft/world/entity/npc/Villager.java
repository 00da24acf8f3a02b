// Stand-in for Minecraft's Villager: only the members this mod calls.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.level.Level;

/** A villager. */
public class Villager extends LivingEntity {
    public Villager(Level level) {
        super(level);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Brain<Villager> getBrain() {
        return (Brain<Villager>) super.getBrain();
    }
}
