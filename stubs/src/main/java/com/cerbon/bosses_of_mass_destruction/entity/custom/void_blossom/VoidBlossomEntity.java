// Stand-in for Bosses of Mass Destruction's VoidBlossomEntity: only the members this mod calls.
package com.cerbon.bosses_of_mass_destruction.entity.custom.void_blossom;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

/** A boss. */
public class VoidBlossomEntity extends PathfinderMob {
    public VoidBlossomEntity(Level level) {
        super(level);
    }
}
