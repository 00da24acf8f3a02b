/*
 * Takes server block entity tickers out of tickBlockEntities while their chunk is not ticking, and
 * holds them in a map keyed by packed chunk position. The wrap on isRemoved parks a live ticker by
 * reporting it as removed, so the vanilla loop drops it from its list. At the head of the next
 * tickBlockEntities, tickers of chunks that tick again are appended to pendingBlockEntityTickers.
 * Every 200 calls that find parked entries, still-dormant lists are purged of removed tickers.
 * Turning the flag off hands back every parked ticker on the next call.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.TickingBlockEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Parks server block entity tickers of non-ticking chunks and hands them back to the vanilla pending list once the chunk ticks again. */
@Mixin(value = Level.class, remap = false)
public abstract class MixinLevelServerBlockEntityPark {

    @Shadow
    @Final
    public boolean isClientSide;

    @Shadow
    public abstract boolean shouldTickBlocksAt(long chunkPos);

    @Shadow
    @Final
    private List<TickingBlockEntity> pendingBlockEntityTickers;

    @Unique
    private Long2ObjectOpenHashMap<ArrayList<TickingBlockEntity>> coo$parked;

    /**
     * Countdown of unpark calls until the next sweep. It starts at 0, so the first call that finds
     * parked entries sweeps.
     */
    @Unique
    private int coo$sweepIn;

    @Inject(method = "tickBlockEntities", at = @At("HEAD"), require = 0)
    private void coo$unpark(CallbackInfo ci) {
        Long2ObjectOpenHashMap<ArrayList<TickingBlockEntity>> parked = this.coo$parked;
        if (parked == null || parked.isEmpty()) return;

        boolean active = CoOConfig.vanillaParkServerBlockEntities;
        // The countdown only moves when there are parked entries, because the method returns
        // earlier otherwise.
        boolean sweep = --this.coo$sweepIn <= 0;
        if (sweep) this.coo$sweepIn = 200;

        ObjectIterator<Long2ObjectMap.Entry<ArrayList<TickingBlockEntity>>> it = parked.long2ObjectEntrySet().fastIterator();
        while (it.hasNext()) {
            Long2ObjectMap.Entry<ArrayList<TickingBlockEntity>> entry = it.next();
            ArrayList<TickingBlockEntity> list = entry.getValue();

            // With the flag off, every list is handed back regardless of whether its chunk ticks.
            if (!active || this.shouldTickBlocksAt(entry.getLongKey())) {
                this.pendingBlockEntityTickers.addAll(list);
                it.remove();
            } else if (sweep) {
                // Only dormant lists are swept. Lists handed back go to pending as they are,
                // removed tickers included.
                list.removeIf(TickingBlockEntity::isRemoved);
                if (list.isEmpty()) it.remove();
            }
        }
    }

    @WrapOperation(method = "tickBlockEntities", require = 0,
                   at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/block/entity/TickingBlockEntity;isRemoved()Z"))
    private boolean coo$parkIfDormant(TickingBlockEntity ticker, Operation<Boolean> isRemoved) {
        // A ticker that is really removed keeps the vanilla result; parking applies only to live
        // tickers.
        if (isRemoved.call(ticker)) return true;

        if (this.isClientSide || !CoOConfig.vanillaParkServerBlockEntities) return false;

        BlockPos pos = ticker.getPos();
        if (pos == null) return false;

        // The key is the chunk containing the ticker. For example, a ticker at (33, 70, -5) maps
        // to chunk (2, -1).
        long chunk = ChunkPos.asLong(pos.getX() >> 4, pos.getZ() >> 4);
        if (this.shouldTickBlocksAt(chunk)) return false;

        if (this.coo$parked == null) this.coo$parked = new Long2ObjectOpenHashMap<>();
        this.coo$parked.computeIfAbsent(chunk, key -> new ArrayList<>()).add(ticker);
        // Returning true makes the vanilla loop drop the ticker from its list, so it now lives
        // only in coo$parked until unparked.
        return true;
    }
}
