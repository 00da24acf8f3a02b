// Stand-in for Bosses of Mass Destruction's ObsidilithEntity: only the members this mod calls.
package com.cerbon.bosses_of_mass_destruction.entity.custom.obsidilith;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** A boss. */
public class ObsidilithEntity extends PathfinderMob {
    public ObsidilithEntity(Level level) {
        super(level);
    }
}
