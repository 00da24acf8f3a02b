/*
 * Adds three hooks to Lootr's block-entity ticker. The first cancels the whole level tick when the
 * ticker has no registered or pending entries. The second wraps each entry's chunk-status check
 * and holds freshly UNLOADED chunks as NOT_FULLY_LOADED for a grace period, tracked per ticker
 * instance in coo$unloadedSince. The third registers the other half of a double chest before Lootr
 * replaces one half. The last two hooks share the lootrKeepFreshChunks flag.
 */
package com.wellevo.collections_of_optimizations.mixin.lootr;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.Map;
import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;

import noobanidus.mods.lootr.common.block.entity.BlockEntityTicker;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Skips Lootr's per-tick block-entity pass when there is nothing to do.
 *
 * <p>When the ticker has no registered block-entity entries and no pending entries, the
 * whole pass is skipped. Levels with registered entries are ticked as before.
 */
@Mixin(value = BlockEntityTicker.class, remap = false)
public abstract class MixinBlockEntityTicker {

    @Shadow
    @Final
    private Map<?, ?> blockEntityEntries;

    @Shadow
    @Final
    private Map<?, ?> pendingEntries;

    /**
     * A cancel at HEAD skips the whole tick body, including the status wrapper below, so grace
     * records are not touched on idle ticks.
     */
    @Inject(method = "onServerLevelTick", at = @At("HEAD"), cancellable = true, require = 0)
    private void coo$skipIdlePass(CallbackInfo ci) {
        // The pass runs normally when the flag is off or at least one entry is registered.
        if (!CoOConfig.lootrSkipIdleTileTicker || !this.blockEntityEntries.isEmpty()) {
            return;
        }

        // No registered entries. Only skip if nothing is queued either; pendingEntries is
        // read under its own lock.
        synchronized (this.pendingEntries) {
            if (this.pendingEntries.isEmpty()) {
                // Reached only when both maps are empty.
                ci.cancel();
            }
        }
    }

    /**
     * Game time at which each chunk (by packed position) was first reported {@code UNLOADED}.
     * When {@code lootrKeepFreshChunks} is on, an entry whose chunk reports {@code UNLOADED} is
     * held as {@code NOT_FULLY_LOADED} until its chunk has been reported unloaded for
     * {@link #COO_GRACE_TICKS}; any other status clears the record.
     */
    @org.spongepowered.asm.mixin.Unique
    private final it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap coo$unloadedSince = new it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap();

    /**
     * Game time of the last UNLOADED report; expiry markers of earlier ticks are dropped on the
     * first report of a new tick.
     */
    @org.spongepowered.asm.mixin.Unique
    private long coo$markerTick;

    /**
     * Measured in the same units as level.getGameTime(); coo$graceUnloaded compares the time since
     * a chunk was first reported unloaded against it.
     */
    @org.spongepowered.asm.mixin.Unique
    private static final long COO_GRACE_TICKS = 200L; // 10s

    /**
     * Wraps every getChunkLoadStatus call in onServerLevelTick; Lootr's own status is always
     * computed first.
     */
    @com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation(method = "onServerLevelTick",
            at = @At(value = "INVOKE", target = "Lnoobanidus/mods/lootr/common/block/entity/BlockEntityTicker$Entry;getChunkLoadStatus(Lnet/minecraft/server/level/ServerLevel;Ljava/util/Set;)Lnoobanidus/mods/lootr/common/block/entity/BlockEntityTicker$ChunkLoadStatus;"),
            require = 0)
    private BlockEntityTicker.ChunkLoadStatus coo$graceUnloaded(BlockEntityTicker.Entry entry, ServerLevel level, Set<ChunkPos> loaded, com.llamalad7.mixinextras.injector.wrapoperation.Operation<BlockEntityTicker.ChunkLoadStatus> original) {
        BlockEntityTicker.ChunkLoadStatus status = original.call(entry, level, loaded);
        // When the flag is off, Lootr's result passes through unchanged and the map is neither
        // read nor written.
        if (!CoOConfig.lootrKeepFreshChunks) {
            return status;
        }
        // The key is the entry's chunk, so all entries in one chunk share a single timer.
        var key = entry.chunkPos().toLong();
        if (status != BlockEntityTicker.ChunkLoadStatus.UNLOADED) {
            // The isEmpty test avoids a hash removal when nothing has been recorded.
            if (!this.coo$unloadedSince.isEmpty()) {
                this.coo$unloadedSince.remove(key);
            }
            return status;
        }
        long now = level.getGameTime();
        if (now != this.coo$markerTick) {
            this.coo$markerTick = now;
            this.coo$unloadedSince.values().removeIf(since -> since < 0);
        }
        // Long.MIN_VALUE marks a chunk with no record yet. A negative value ~t marks a chunk whose
        // grace ran out at game time t, this tick.
        long since = this.coo$unloadedSince.getOrDefault(key, Long.MIN_VALUE);
        if (since == Long.MIN_VALUE) {
            this.coo$unloadedSince.put(key, now);
            // The first UNLOADED report starts the timer and is downgraded.
            return BlockEntityTicker.ChunkLoadStatus.NOT_FULLY_LOADED;
        }
        // Grace ran out earlier in this tick; the other entries in the chunk go through as well.
        if (since < 0) {
            return status;
        }
        // For example, if the chunk was first seen at game time 1000, then at 1199 the gap is 199,
        // which is under 200, so it is held; at 1200 the gap is 200 and UNLOADED goes through.
        if (now - since < COO_GRACE_TICKS) {
            return BlockEntityTicker.ChunkLoadStatus.NOT_FULLY_LOADED;
        }
        // The record becomes an expiry marker for this tick, so a later UNLOADED report for the
        // same chunk in a later tick starts a new grace window.
        this.coo$unloadedSince.put(key, ~now);
        return status;
    }

    /**
     * Before Lootr replaces a block entity that is one half of a double chest, registers the
     * connected other half with the ticker too, if it is loaded, still has a loot table and is
     * not already a Lootr block entity.
     */
    @org.spongepowered.asm.mixin.injection.Inject(method = "replaceEntity", at = @org.spongepowered.asm.mixin.injection.At("HEAD"), require = 0)
    private static void coo$queueOtherChestHalf(ServerLevel level, net.minecraft.core.BlockPos pos, noobanidus.mods.lootr.common.api.adapter.ILootrDataAdapter<net.minecraft.world.level.block.entity.BlockEntity> lootrDataAdapter, net.minecraft.world.level.block.entity.BlockEntity be, net.minecraft.world.level.block.state.BlockState state, net.minecraft.resources.ResourceKey<net.minecraft.world.level.storage.loot.LootTable> table, long seed, org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        if (!CoOConfig.lootrKeepFreshChunks) {
            return;
        }
        // Only double-chest halves have a connected other half.
        var beState = be.getBlockState();
        // This checks the existing block entity's state, not the incoming state argument: it must
        // be a ChestBlock with a TYPE property that is not SINGLE.
        if (!(beState.getBlock() instanceof net.minecraft.world.level.block.ChestBlock)
                || !beState.hasProperty(net.minecraft.world.level.block.ChestBlock.TYPE)
                || beState.getValue(net.minecraft.world.level.block.ChestBlock.TYPE) == net.minecraft.world.level.block.state.properties.ChestType.SINGLE) {
            return;
        }
        // getConnectedDirection gives the side the partner half sits on, taken from this half's
        // state.
        net.minecraft.core.BlockPos otherPos = pos.relative(net.minecraft.world.level.block.ChestBlock.getConnectedDirection(beState));
        // Only an already-loaded neighbor is queued here.
        if (!level.isLoaded(otherPos)) {
            // An unloaded neighbor is not looked up or queued by this hook.
            return;
        }
        var neighbor = level.getBlockEntity(otherPos);
        // The neighbor is queued only if it is a randomizable container, still has a loot table,
        // and does not already resolve to an ILootrBlockEntity.
        if (neighbor instanceof net.minecraft.world.RandomizableContainer container
                && container.getLootTable() != null
                && !(noobanidus.mods.lootr.common.api.LootrAPI.resolveBlockEntity(neighbor) instanceof noobanidus.mods.lootr.common.api.data.blockentity.ILootrBlockEntity)) {
            // The ChunkPos comes from otherPos, not pos, so a pair straddling a chunk border is
            // registered under the neighbor's own chunk.
            noobanidus.mods.lootr.common.block.entity.BlockEntityTicker.addEntity(neighbor, level, new ChunkPos(otherPos));
        }
    }

}
