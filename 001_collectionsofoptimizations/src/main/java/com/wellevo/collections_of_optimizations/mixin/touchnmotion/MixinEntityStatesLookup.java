/*
 * Replaces EntityStates.fresh and seen so both go through a one-entry memo of the last UUID found,
 * and changes when seen sweeps the map. The static counter coo$removals is bumped at the head of
 * sweep, forget and clearAll. Each memo records the counter value it was taken at, so one bump
 * invalidates every instance's memo at once. fresh returns a value only if its entry was seen
 * within 200 ms. seen creates missing entries through the accessor's constructor invoker and
 * stamps each entry with the caller's time.
 */
package com.wellevo.collections_of_optimizations.mixin.touchnmotion;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.time.Duration;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import strm.touchnmotion.interaction.EntityStates;

@Mixin(value = EntityStates.class, remap = false)
public abstract class MixinEntityStatesLookup<T> {

    @Shadow @Final private Map<UUID, EntityStates.Entry<T>> entries;
    @Shadow @Final private Supplier<T> make;
    @Shadow private long sweptAt;
    @Shadow private void sweep(long now) { throw new AssertionError(); }

    // One-entry memo over the UUID key (matched by identity). Only hits are remembered, and every
    // removal path bumps coo$removals below, so a memoized hit can't dangle.
    @Unique private UUID coo$lastKey;
    @Unique private EntityStates.Entry<T> coo$lastEntry;
    /**
     * Starts at -1 while coo$removals starts at 0, so a new instance cannot report a hit before it
     * stores one.
     */
    @Unique private int coo$lastRemovals = -1;
    @Unique private static int coo$removals;

    @Unique private EntityStates.Entry<T> coo$lookup(UUID uuid) {
        if (!CoOConfig.touchnmotionLastStateLookup) {
            return this.entries.get(uuid);
        }
        // Keys are compared by reference. An equal UUID held in a different object misses and
        // falls through to the map, which still finds the right entry.
        if (uuid == coo$lastKey && coo$lastRemovals == coo$removals) {
            return coo$lastEntry;
        }
        EntityStates.Entry<T> entry = this.entries.get(uuid);
        // Misses are not stored, so an entry added later is picked up by the next lookup.
        if (entry != null) {
            coo$lastKey = uuid;
            coo$lastEntry = entry;
            coo$lastRemovals = coo$removals;
        }
        return entry;
    }

    @Unique private static <V> EntityStates.Entry<V> coo$newEntry(V value) {
        // The unchecked cast restores the type parameter that the invoker's wildcard return drops.
        return (EntityStates.Entry<V>) EntityStatesEntryAccessor.coo$create(value);
    }

    @Overwrite
    public T fresh(UUID uuid) {
        EntityStates.Entry<T> entry = coo$lookup(uuid);
        // seenAt is compared against System.nanoTime, so the now passed to seen must come from
        // that clock. Example: an entry seen 150 ms ago gives 150,000,000 ns, which is within
        // 200,000,000, so its value is returned; at 250 ms the result is null.
        return entry != null && System.nanoTime() - ((EntityStatesEntryAccessor) (Object) entry).coo$seenAt() <= STALE_NANOS ? (T) entry.value : null;
    }

    /**
     * 200 ms expressed in nanoseconds (200,000,000), to match the nanoTime arithmetic in fresh.
     */
    @Unique private static final long STALE_NANOS = Duration.ofMillis(200L).toNanos();

    // Sweep when the map is over MAX_ENTITIES, or above SWEEP_ABOVE at most once per SWEEP_EVERY_NANOS.
    @Unique private static final long SWEEP_EVERY_NANOS = Duration.ofSeconds(1L).toNanos();
    @Unique private static final int SWEEP_ABOVE = 32;
    @Unique private static final int MAX_ENTITIES = 256;

    @Overwrite
    public EntityStates.Entry<T> seen(UUID uuid, long now) {
        int count = this.entries.size();
        // && binds tighter than ||. Example: with 300 entries the map is swept on every call; with
        // 100 entries only if more than one second has passed since sweptAt; with 20 entries it is
        // never swept here.
        if (count > MAX_ENTITIES || count > SWEEP_ABOVE && now - this.sweptAt > SWEEP_EVERY_NANOS) {
            // sweptAt is recorded before sweeping, so the next time-based sweep waits a full
            // second from now.
            this.sweptAt = now;
            sweep(now);
        }
        // Calling sweep above passes through its injected head and bumps coo$removals, so a memo
        // taken before the sweep is not reused here.
        EntityStates.Entry<T> entry = coo$lookup(uuid);
        if (entry == null) {
            // computeIfAbsent keeps any entry already in the map and only calls make.get() for an
            // absent key. The new entry is memoized on its next lookup, not here.
            entry = this.entries.computeIfAbsent(uuid, k -> coo$newEntry(this.make.get()));
        }
        ((EntityStatesEntryAccessor) (Object) entry).coo$setSeenAt(now);
        return entry;
    }

    /**
     * Runs before the target body removes anything. Because the counter is static, this
     * invalidates the memo of every instance, not just this one.
     */
    @Inject(method = {"sweep", "forget"}, at = @At("HEAD"))
    private void coo$forgetLastLookup(CallbackInfo ci) {
        coo$removals++;
    }

    /**
     * clearAll is static, so it needs its own static handler to bump the same counter.
     */
    @Inject(method = "clearAll", at = @At("HEAD"))
    private static void coo$forgetLastLookups(CallbackInfo ci) {
        coo$removals++;
    }
}
