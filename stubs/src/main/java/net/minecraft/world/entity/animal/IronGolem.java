// Stand-in for Minecraft's IronGolem: only the members this mod calls.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** An iron golem: 100 health. */
public class IronGolem extends LivingEntity {
    public IronGolem(Level level) {
        super(level);
    }

    @Override
    public float getMaxHealth() {
        return 100.0F;
    }
}
