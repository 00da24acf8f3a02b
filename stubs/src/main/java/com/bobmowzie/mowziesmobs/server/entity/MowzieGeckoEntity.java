// Stand-in for Mowzie's Mobs' MowzieGeckoEntity: only the members this mod calls.
package com.bobmowzie.mowziesmobs.server.entity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A Mowzie's Mobs creature animated with GeckoLib. */
public abstract class MowzieGeckoEntity extends LivingEntity {
    protected MowzieGeckoEntity(Level level) {
        super(level);
    }
}
