// Stand-in for More Artifacts' MAUtils: only the members this mod calls.
package net.gobies.moreartifacts.util;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

/** Per-entity state the mod keeps in static maps. */
public final class MAUtils {
    public static final Map<Entity, Integer> COOLDOWNS = new HashMap<>();

    private MAUtils() {}
}
