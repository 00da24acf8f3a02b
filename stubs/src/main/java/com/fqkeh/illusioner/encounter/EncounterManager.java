// Stand-in for Illusioner's EncounterManager: only the members this mod calls.
package com.fqkeh.illusioner.encounter;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

/** Tracks illusioner encounters per player, and the players to recover once they are back. */
public class EncounterManager {
    private final Map<UUID, Object> encounters = new HashMap<>();
    private final Set<UUID> pendingRecovery = new HashSet<>();

    public void tick(MinecraftServer server) {
        encounters.values().removeIf(encounter -> encounter == null);
        pendingRecovery.removeIf(player -> recover(server, player));
    }

    /** A player found in a level gets back the health the illusions took; one still away stays pending. */
    private static boolean recover(MinecraftServer server, UUID player) {
        for (ServerLevel level : server.getAllLevels()) {
            if (level.getEntity(player) instanceof LivingEntity entity) {
                entity.setHealth(entity.getMaxHealth());
                return true;
            }
        }
        return false;
    }
}
