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
    public int ticks;
    public static int handled;

    public void tick(ServerLevel serverLevel) {
        ticks++;
    }

    public static void serverTickEvent(ServerTickEvent.Pre event) {
        event.getServer().overworld();
        handled++;
    }

    public void addChunk(ResourceKey<Level> level, ChunkPos pos, UUID owl) {
        chunkData.computeIfAbsent(level, k -> new HashMap<>()).computeIfAbsent(pos, k -> new java.util.ArrayList<>()).add(owl);
    }
}
