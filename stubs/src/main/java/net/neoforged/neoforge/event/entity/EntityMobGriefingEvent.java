// Stand-in for NeoForge's EntityMobGriefingEvent: only the members this mod calls.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;

/** Asks whether a mob may change the blocks around it; allowed unless a listener denies it, as the default game rule allows it. */
public class EntityMobGriefingEvent extends EntityEvent {
    private boolean canGrief = true;

    public EntityMobGriefingEvent(Entity entity) {
        super(entity);
    }

    public boolean canGrief() {
        return canGrief;
    }

    public void setCanGrief(boolean canGrief) {
        this.canGrief = canGrief;
    }
}
