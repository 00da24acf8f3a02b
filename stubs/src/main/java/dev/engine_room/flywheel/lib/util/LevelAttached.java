// Stand-in for Flywheel's LevelAttached: only the members this mod calls, and those its tests read the values by.
package dev.engine_room.flywheel.lib.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.level.LevelAccessor;

/** Values attached to a level, made on first use and dropped when the level goes. */
public final class LevelAttached<T> {
    private static final List<LevelAttached<?>> ALL = new ArrayList<>();

    private final Function<LevelAccessor, T> factory;
    private final Map<LevelAccessor, T> values = new HashMap<>();

    public LevelAttached(Function<LevelAccessor, T> factory) {
        this.factory = factory;
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    public synchronized T get(LevelAccessor level) {
        return values.computeIfAbsent(level, factory);
    }

    /** Drops every value attached to the level. */
    public static void invalidateLevel(LevelAccessor level) {
        synchronized (ALL) {
            for (LevelAttached<?> attached : ALL) {
                synchronized (attached) {
                    attached.values.remove(level);
                }
            }
        }
    }
}
