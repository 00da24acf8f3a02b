// Stand-in for Illusioner's EncounterManager: only the members this mod calls.
package com.fqkeh.illusioner.encounter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

/** Tracks illusioner encounters per player. */
public class EncounterManager {
    private final Map<UUID, Object> encounters = new HashMap<>();
    private final Set<UUID> pendingRecovery = new HashSet<>();

    public void tick(MinecraftServer server) {
        encounters.values().removeIf(encounter -> encounter == null);
    }
}
