/*
 * Runs the client's block entity pass in three steps: it first runs onLoad for fresh block
 * entities, then moves pending tickers onto the main list. Last, it walks that list once,
 * compacting it in place as removed tickers drop out. ScheduledTicker instances carry a due time
 * and a cached chunk key. shouldTickBlocksAt verdicts are kept per chunk for the pass, with a
 * one-entry fast path for runs of tickers in the same chunk. f_151504_ is set true before onLoad
 * and ticking, and false after the walk.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ScheduledTicker;
import com.wellevo.collections_of_optimizations.core.SpreadBlockEntityTicks;

import it.unimi.dsi.fastutil.longs.Long2ByteOpenHashMap;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.TickingBlockEntity;
import net.minecraftforge.common.extensions.IForgeBlockEntity;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Lets the client pace its block entity ticks per ticker: {@link #coo$scheduledClientBlockEntities}
 * takes over from vanilla's {@code tickBlockEntities} HEAD on a {@link Level#isClientSide} level and
 * runs a loop that only ticks tickers that are due and whose chunk ticks, handing the resulting ticks
 * to {@link SpreadBlockEntityTicks} where it accepts them. Server-side levels are untouched.
 */
@Mixin(Level.class)
public abstract class MixinLevelClientBlockEntitySchedule {

    @Shadow @Final public boolean f_46443_;
    @Shadow @Final protected List<TickingBlockEntity> f_151512_;
    @Shadow @Final private List<TickingBlockEntity> f_151503_;
    @Shadow private boolean f_151504_;
    @Shadow(remap = false) @Final private ArrayList<BlockEntity> freshBlockEntities;
    @Shadow(remap = false) @Final private ArrayList<BlockEntity> pendingFreshBlockEntities;
    @Shadow public abstract ProfilerFiller m_46473_();
    @Shadow public abstract boolean m_220393_(BlockPos pos);
    @Shadow public abstract long m_46467_();

    @Inject(method = "tickBlockEntities", at = @At("HEAD"), cancellable = true)
    private void coo$scheduledClientBlockEntities(CallbackInfo ci) {
        // On server levels, or with the flag off, vanilla's own pass runs. Otherwise its body is
        // cancelled and replaced by the code below.
        if (!this.f_46443_ || !CoOConfig.vanillaScheduleClientBlockEntities) {
            return;
        }
        ci.cancel();

        ProfilerFiller profiler = m_46473_();
        profiler.m_6180_("blockEntities");
        // Fold the pending batch into freshBlockEntities so onLoad runs in order.
        if (!this.pendingFreshBlockEntities.isEmpty()) {
            this.freshBlockEntities.addAll(this.pendingFreshBlockEntities);
            this.pendingFreshBlockEntities.clear();
        }
        this.f_151504_ = true;

        if (!this.freshBlockEntities.isEmpty()) {
            this.freshBlockEntities.forEach(IForgeBlockEntity::onLoad);
            this.freshBlockEntities.clear();
        }

        // Pending tickers are appended to the main list before the walk, so they are visited in
        // this same pass.
        if (!this.f_151503_.isEmpty()) {
            this.f_151512_.addAll(this.f_151503_);
            this.f_151503_.clear();
        }

        Level level = (Level) (Object) this;
        long now = m_46467_();
        List<TickingBlockEntity> tickers = this.f_151512_;
        // size is read once, so entries appended during the walk lie past it. They are neither
        // visited nor cut by the final clear, which only spans write to size.
        int size = tickers.size();
        // write is the compaction index: kept tickers are copied down to it, and removed ones are
        // skipped.
        int write = 0;
        // One-entry memo in front of verdictCache for consecutive tickers in the same chunk;
        // Long.MIN_VALUE means nothing cached yet.
        long cachedChunk = Long.MIN_VALUE;
        boolean allowed = false;
        // Memo of shouldTickBlocksAt per chunk for this pass: 0 unknown, 1 ticks, 2 does not tick.
        Long2ByteOpenHashMap verdictCache = new Long2ByteOpenHashMap(64);

        for (int i = 0; i < size; i++) {
            TickingBlockEntity ticker = tickers.get(i);
            ScheduledTicker sc = ticker instanceof ScheduledTicker scheduled ? scheduled : null;

            // Plain tickers are always examined. Scheduled ones are examined once their due time
            // is not after the game time, e.g. due 100 runs at now 100 but waits at now 99. A
            // ticker not yet due is kept untouched.
            if (sc == null || sc.coo$due() <= now) {
                if (ticker.m_142220_()) {
                    // Skipping the write below drops the removed ticker from the list.
                    continue;
                }

                long chunk = sc != null ? sc.coo$chunkKey() : Long.MIN_VALUE;
                BlockPos pos = null;
                // Long.MIN_VALUE marks an unknown key. The key is derived from the position and
                // stored on a scheduled ticker so later passes skip this step.
                if (chunk == Long.MIN_VALUE) {
                    pos = ticker.m_142689_();
                    if (pos != null) {
                        chunk = ChunkPos.m_151388_(pos);
                        if (sc != null) {
                            sc.coo$chunkKey(chunk);
                        }
                    }
                }

                // A ticker with neither a key nor a position is kept but is neither ticked nor
                // rescheduled.
                if (chunk != Long.MIN_VALUE) {
                    if (chunk != cachedChunk) {
                        cachedChunk = chunk;
                        byte cached = verdictCache.get(chunk);
                        if (cached == 0) {
                            // Reuses pos when it was just read; otherwise reads the position again
                            // for the call.
                            allowed = m_220393_(pos != null ? pos : ticker.m_142689_());
                            verdictCache.put(chunk, allowed ? (byte) 1 : (byte) 2);
                        } else {
                            allowed = cached == 1;
                        }
                    }
                    if (allowed) {
                        // Tickers that SpreadBlockEntityTicks takes are deferred; others tick here.
                        if (!SpreadBlockEntityTicks.defer(level, ticker, sc)) {
                            ticker.m_142224_();
                        }
                    } else if (sc != null) {
                        // Chunk does not tick: push the ticker's due time back instead.
                        sc.coo$due(ScheduledTicker.nextDue(level, chunk, now));
                    }
                }
            }
            // Copy down only once some earlier ticker has been dropped.
            if (write != i) {
                tickers.set(write, ticker);
            }
            write++;
        }
        // Cut the tail slots left over by dropped tickers.
        if (write < size) {
            tickers.subList(write, size).clear();
        }

        this.f_151504_ = false;
        profiler.m_7238_();
    }
}
