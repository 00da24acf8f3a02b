// Stand-in for NeoForge's EventHooks: only the members this mod calls.
package net.neoforged.neoforge.event;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** NeoForge's event hooks. */
public final class EventHooks {
    private EventHooks() {}

    public static boolean canEntityGrief(Level level, Entity entity) {
        return false;
    }
}
