// Stand-in for FD Bosses' BossSpawnerEntity: only the members this mod calls.
package com.finderfeed.fdbosses.content.entities.base;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The entity that summons a boss. */
public class BossSpawnerEntity extends Entity {
    public BossSpawnerEntity(Level level) {
        super(level);
    }
}
