// Stand-in for Alex's Mobs' ServerEvents: only the members this mod calls.
package com.github.alexthe666.alexsmobs.event;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Alex's Mobs' server events; keeps a beached-whale spawner per level. */
public class ServerEvents {
    public static final Map<UUID, Object> BEACHED_CACHALOT_WHALE_SPAWNER_MAP = new HashMap<>();
}
