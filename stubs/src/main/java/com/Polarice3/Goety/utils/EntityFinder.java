// Stand-in for Goety's EntityFinder: only the members this mod calls.
package com.Polarice3.Goety.utils;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** Finds entities by id across levels. */
public class EntityFinder {
    /** The living entity with the id in any level of the running server, or null. */
    public static LivingEntity getLivingEntityByUuiD(Level level, UUID uuid) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (uuid == null || server == null) return null;
        for (ServerLevel each : server.getAllLevels()) {
            if (each.getEntity(uuid) instanceof LivingEntity living) return living;
        }
        return null;
    }
}
