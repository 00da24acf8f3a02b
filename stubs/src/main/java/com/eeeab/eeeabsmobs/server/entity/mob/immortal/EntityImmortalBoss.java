// Stand-in for EEEAB's Mobs' EntityImmortalBoss: only the members this mod calls.
package com.eeeab.eeeabsmobs.server.entity.mob.immortal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/** A boss that remembers every entity it targets. */
public class EntityImmortalBoss extends LivingEntity {
    private List<LivingEntity> targets = new ArrayList<>();

    public EntityImmortalBoss(Level level) {
        super(level);
    }
}
