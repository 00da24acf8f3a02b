// Stand-in for Alex's Caves' CaveBiomeMapWorldWorker: only the members this mod calls.
package com.github.alexmodguy.alexscaves.server.level.map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Biome;

/** Searches a level for a cave biome, a step per hasWork call, for a cave map. */
public class CaveBiomeMapWorldWorker {
    private final ServerLevel serverLevel;
    private final ResourceKey<Biome> biomeResourceKey;
    private boolean complete;

    public CaveBiomeMapWorldWorker(ServerLevel serverLevel, ResourceKey<Biome> biomeResourceKey) {
        this.serverLevel = serverLevel;
        this.biomeResourceKey = biomeResourceKey;
    }

    public boolean hasWork() {
        return !complete;
    }

    public void onWorkComplete(BlockPos spawnPos) {
        complete = true;
    }
}
