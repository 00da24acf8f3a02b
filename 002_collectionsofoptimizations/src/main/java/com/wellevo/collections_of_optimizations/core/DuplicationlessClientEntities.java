/*
 * Returns a client level's render entity list from a plain Level reference. Passing a level that
 * is not a ClientLevel fails with ClassCastException at the cast.
 */
package com.wellevo.collections_of_optimizations.core;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public final class DuplicationlessClientEntities {
    private DuplicationlessClientEntities() {
    }

    public static Iterable<Entity> forRendering(Level level) {
        return ((ClientLevel) (Object) level).entitiesForRendering();
    }
}
