// Stand-in for Hexerei's OwlLoadedChunksSavedData: only the members this mod calls.
package net.joefoxe.hexerei.data.owl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** The chunks Hexerei's owls keep loaded, per level. */
public class OwlLoadedChunksSavedData {
    Map<ResourceKey<Level>, Map<ChunkPos, List<UUID>>> chunkData = new HashMap<>();

    /** Forgets the owls no longer in the level, and the chunks no owl keeps loaded. */
    public void tick(ServerLevel serverLevel) {
        Map<ChunkPos, List<UUID>> chunks = chunkData.get(serverLevel.dimension());
        if (chunks == null) return;
        chunks.values().forEach(owls -> owls.removeIf(owl -> serverLevel.getEntity(owl) == null));
        chunks.values().removeIf(List::isEmpty);
    }

    /** Ticks the owl data each server tick; no run reaches it here. */
    public static void serverTickEvent(ServerTickEvent.Pre event) {
    }
}
