// Stand-in for FD Bosses' ChesedKineticFieldEntity: only the members this mod calls.
package com.finderfeed.fdbosses.content.entities.chesed_boss.kinetic_field;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The Chesed boss's kinetic field. */
public class ChesedKineticFieldEntity extends Entity {
    public ChesedKineticFieldEntity(Level level) {
        super(level);
    }
}
