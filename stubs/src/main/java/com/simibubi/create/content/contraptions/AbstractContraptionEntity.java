// Stand-in for Create's AbstractContraptionEntity: only the members this mod calls.
package com.simibubi.create.content.contraptions;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The entity that moves a contraption. */
public abstract class AbstractContraptionEntity extends Entity {
    protected Contraption contraption;

    public AbstractContraptionEntity(Level level, Contraption contraption) {
        super(level);
        this.contraption = contraption;
    }

    public void onRemovedFromLevel() {
    }
}
