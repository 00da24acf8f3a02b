package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ScheduledTicker;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectIterator;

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
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Parks scheduled block-entity tickers of server chunks that do not tick, grouped by chunk: they leave the
 * ticker list and are re-checked once per chunk each tick, returning to the list when their chunk ticks
 * again. Tickers that are not scheduled stay in place. Client levels are untouched.
 */
@Mixin(Level.class)
public abstract class MixinLevelServerBlockEntityPark {

    @Shadow @Final public boolean f_46443_;
    @Shadow public abstract boolean m_183438_(long pos);
    @Shadow public abstract boolean m_220393_(BlockPos pos);
    @Shadow public abstract ProfilerFiller m_46473_();
    @Shadow @Final protected List<TickingBlockEntity> f_151512_;
    @Shadow @Final private List<TickingBlockEntity> f_151503_;
    @Shadow private boolean f_151504_;
    @Shadow(remap = false) @Final private ArrayList<BlockEntity> freshBlockEntities;
    @Shadow(remap = false) @Final private ArrayList<BlockEntity> pendingFreshBlockEntities;

    /** Chunk key -> tickers parked because the chunk did not tick; re-checked every tick. */
    @Unique private Long2ObjectOpenHashMap<ArrayList<TickingBlockEntity>> coo$parked;

    @Inject(method = "tickBlockEntities", at = @At("HEAD"), cancellable = true)
    private void coo$parkDormantBlockEntities(CallbackInfo ci) {
        // Client levels and a disabled flag return before cancelling, so vanilla's body runs
        // unchanged.
        if (this.f_46443_) {
            return;
        }
        if (!CoOConfig.vanillaParkServerBlockEntities) {
            // Flag flipped off with entries still parked: bring them home so nothing is lost.
            if (coo$parked != null && !coo$parked.isEmpty()) {
                // Unparked tickers go back to the list without a removal check; removed ones are
                // dropped by whichever loop meets them next.
                coo$unparkAll();
            }
            return;
        }
        ci.cancel();

        ProfilerFiller profiler = this.m_46473_();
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
        if (!this.f_151503_.isEmpty()) {
            this.f_151512_.addAll(this.f_151503_);
            this.f_151503_.clear();
        }

        // The map is created on the first enabled pass. Unparking runs before the loop, so
        // returned tickers are checked and ticked this same pass.
        if (coo$parked == null) {
            coo$parked = new Long2ObjectOpenHashMap<>();
        } else if (!coo$parked.isEmpty()) {
            coo$unparkTicking();
        }

        List<TickingBlockEntity> tickers = this.f_151512_;
        int size = tickers.size();
        int write = 0;
        int i = 0;
        // Single-entry verdict cache across runs of same-chunk tickers, read via the chunk-key m_183438_.
        long verdictChunk = Long.MIN_VALUE;
        // Only valid while verdictChunk holds a real key.
        boolean allowed = false;
        try {
            for (; i < size; i++) {
                TickingBlockEntity ticker = tickers.get(i);
                // Removed tickers are dropped by not writing them back.
                if (ticker.m_142220_()) {
                    continue;
                }
                BlockPos pos;
                if (ticker instanceof ScheduledTicker sc) {
                    long chunk = sc.coo$chunkKey();
                    if (chunk == Long.MIN_VALUE) {
                        pos = ticker.m_142689_();
                        if (pos != null) {
                            chunk = ChunkPos.m_151388_(pos);
                            sc.coo$chunkKey(chunk);
                        }
                    }
                    // Tickers without a position are kept but not ticked.
                    if (chunk == Long.MIN_VALUE) {
                        // write never passes i, so set(write++) never overwrites an entry still to
                        // be read.
                        tickers.set(write++, ticker);
                        continue;
                    }
                    if (chunk != verdictChunk) {
                        verdictChunk = chunk;
                        allowed = m_183438_(chunk);
                    }
                    if (allowed) {
                        ticker.m_142224_();
                        tickers.set(write++, ticker);
                    } else {
                        // A parked ticker does not advance write, so it leaves the list and lives
                        // only in its bucket.
                        ArrayList<TickingBlockEntity> bucket = coo$parked.get(chunk);
                        if (bucket == null) {
                            bucket = new ArrayList<>(4);
                            coo$parked.put(chunk, bucket);
                        }
                        bucket.add(ticker);
                    }
                } else {
                    // Unscheduled tickers are checked by position every time and are never parked.
                    pos = ticker.m_142689_();
                    if (pos != null && m_220393_(pos)) {
                        ticker.m_142224_();
                    }
                    tickers.set(write++, ticker);
                }
            }
        } finally {
            // On an exception, keep the remaining tickers (the failing one included).
            if (i < size) {
                // i was not advanced past the failing ticker, so it is copied back too. The
                // exception still propagates after this block.
                while (i < size) {
                    tickers.set(write++, tickers.get(i++));
                }
            }
            if (write < size) {
                tickers.subList(write, size).clear();
            }
            this.f_151504_ = false;
            // Runs on both normal and exceptional exit.
            profiler.m_7238_();
        }
    }

    /**
     * Returns parked tickers whose chunk ticks again to {@code f_151512_}. Removed tickers are
     * dropped only from a bucket whose first ticker was removed; elsewhere they stay with the rest.
     */
    @Unique
    private void coo$unparkTicking() {
        ObjectIterator<Long2ObjectMap.Entry<ArrayList<TickingBlockEntity>>> it =
                coo$parked.long2ObjectEntrySet().fastIterator();
        while (it.hasNext()) {
            Long2ObjectMap.Entry<ArrayList<TickingBlockEntity>> entry = it.next();
            ArrayList<TickingBlockEntity> bucket = entry.getValue();
            // Only scan a bucket for removed tickers when its first ticker was removed.
            if (bucket.get(0).m_142220_()) {
                bucket.removeIf(TickingBlockEntity::m_142220_);
                if (bucket.isEmpty()) {
                    it.remove();
                    continue;
                }
            }
            if (m_183438_(entry.getLongKey())) {
                // Returned tickers go to the end of the list, so their order relative to other
                // tickers changes.
                this.f_151512_.addAll(bucket);
                it.remove();
            }
        }
    }

    @Unique
    private void coo$unparkAll() {
        // Returns every bucket as it is, removed tickers included, whether or not its chunk ticks.
        for (ArrayList<TickingBlockEntity> bucket : coo$parked.values()) {
            this.f_151512_.addAll(bucket);
        }
        coo$parked.clear();
    }
}
