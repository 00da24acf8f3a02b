// Stand-in for Alex's Mobs' AMWorldData: only the members this mod calls.
package com.github.alexthe666.alexsmobs.world;

import java.util.HashMap;
import java.util.Map;

/** Alex's Mobs' saved data, one per level. */
public class AMWorldData {
    private static final Map<Object, AMWorldData> dataMap = new HashMap<>();

    public static AMWorldData get(Object level) {
        return dataMap.computeIfAbsent(level, key -> new AMWorldData());
    }
}
