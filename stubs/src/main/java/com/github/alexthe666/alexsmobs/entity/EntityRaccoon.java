// Stand-in for Alex's Mobs' EntityRaccoon: only the members this mod calls.
package com.github.alexthe666.alexsmobs.entity;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** A raccoon. */
public class EntityRaccoon extends PathfinderMob {
    public EntityRaccoon(Level level) {
        super(level);
    }
}
