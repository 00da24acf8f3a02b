// Stand-in for NeoForge's EventHooks: only the members this mod calls.
package net.neoforged.neoforge.event;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityMobGriefingEvent;

/** NeoForge's event hooks. */
public final class EventHooks {
    private EventHooks() {}

    /** Posts the griefing event and answers with what the listeners left it at. */
    public static boolean canEntityGrief(Level level, Entity entity) {
        EntityMobGriefingEvent event = new EntityMobGriefingEvent(entity);
        NeoForge.EVENT_BUS.post(event);
        return event.canGrief();
    }
}
