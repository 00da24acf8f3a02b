// Stand-in for Flywheel's LevelAttached: only the members this mod calls.
package dev.engine_room.flywheel.lib.util;

import net.minecraft.world.level.LevelAccessor;

/** Values attached to a level, dropped when the level goes. */
public final class LevelAttached<T> {
    private LevelAttached() {}

    public static void invalidateLevel(LevelAccessor level) {
    }
}
