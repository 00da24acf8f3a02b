package com.wellevo.collections_of_optimizations.mixin.hexerei;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.HexereiOwlTickCache;
import com.wellevo.collections_of_optimizations.core.OwlChunkDataProbe;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.joefoxe.hexerei.data.owl.OwlLoadedChunksSavedData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hexerei — {@code OwlLoadedChunksSavedData}: the per-tick work is skipped while
 * {@code chunkData} is empty.
 *
 * <p><b>require = 0:</b> if the target changes shape the injection is skipped instead of
 * crashing the game.</p>
 */
@Mixin(value = OwlLoadedChunksSavedData.class, remap = false)
public abstract class MixinOwlLoadedChunksSavedData implements OwlChunkDataProbe {

    @Shadow
    Map<ResourceKey<Level>, Map<ChunkPos, List<UUID>>> chunkData;

    @Override
    public boolean coo$noOwlChunks() {
        // Assumes chunkData is never null.
        return chunkData.isEmpty();
    }

    /**
     * Registers this data for the level's data storage in {@link HexereiOwlTickCache}, then
     * cancels {@code tick} when there are no owl chunks.
     */
    @Inject(method = "tick", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$skipEmptyTick(ServerLevel serverLevel, CallbackInfo ci) {
        if (!CoOConfig.hexereiSkipEmptyOwlChunkTick) {
            return;
        }
        // Registered before the empty check, so serverTickEvent can find this data even on ticks
        // that are then cancelled.
        HexereiOwlTickCache.remember(serverLevel.getDataStorage(), this);
        if (chunkData.isEmpty()) {
            ci.cancel();
        }
    }

    /**
     * Cancels the server pre-tick handler when the overworld's cached data is known to have no
     * owl chunks.
     */
    @Inject(method = "serverTickEvent", at = @At("HEAD"), cancellable = true, require = 0)
    private static void coo$skipLookup(ServerTickEvent.Pre event, CallbackInfo ci) {
        if (!CoOConfig.hexereiSkipEmptyOwlChunkTick) {
            return;
        }
        // Only the data storage of overworld() is consulted. The probe is null until tick has run
        // with the gate on, and until then the event passes through.
        OwlChunkDataProbe probe = HexereiOwlTickCache.find(event.getServer().overworld().getDataStorage());
        if (probe != null && probe.coo$noOwlChunks()) {
            ci.cancel();
        }
    }
}
