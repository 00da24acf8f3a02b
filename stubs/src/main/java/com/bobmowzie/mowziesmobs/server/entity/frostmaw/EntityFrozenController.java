// Stand-in for Mowzie's Mobs' EntityFrozenController: only the members this mod calls.
package com.bobmowzie.mowziesmobs.server.entity.frostmaw;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The vehicle a frozen entity rides. */
public class EntityFrozenController extends Entity {
    public EntityFrozenController(Level level) {
        super(level);
    }
}
