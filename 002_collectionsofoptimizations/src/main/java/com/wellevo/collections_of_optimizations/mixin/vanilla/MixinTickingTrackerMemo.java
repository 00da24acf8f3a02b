/*
 * Overwrites TickingTracker.getLevel and setLevel to put a two-slot memo in front of the chunks
 * map. getLevel fills and reads the slots only on the thread that constructed the tracker.
 * setLevel empties both slots before every write, so a memoised level never outlives a change.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.wellevo.collections_of_optimizations.CoOConfig;

import it.unimi.dsi.fastutil.longs.Long2ByteMap;

import net.minecraft.server.level.TickingTracker;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

/**
 * Keeps the two most recently read chunk levels in a small memo in front
 * of the level map, so repeated lookups of the same chunk skip the map.
 *
 * <p>The memo is only used on the thread that created the tracker; other
 * threads read the map directly. Any level write clears the memo.</p>
 */
@Mixin(value = TickingTracker.class, remap = false)
public abstract class MixinTickingTrackerMemo {

	@Shadow @Final protected Long2ByteMap chunks;

	@Unique private final Thread coo$owner = Thread.currentThread();
	/**
	 * Long.MIN_VALUE marks a slot as empty.
	 */
	@Unique private long coo$firstKey = Long.MIN_VALUE;
	@Unique private byte coo$firstLevel;
	@Unique private long coo$secondKey = Long.MIN_VALUE;
	@Unique private byte coo$secondLevel;

	/**
	 * @reason Two-entry memo over the level map.
	 */
	@Overwrite
	public int getLevel(long chunkPos) {
		if (!CoOConfig.vanillaTickingLevelMemo || Thread.currentThread() != this.coo$owner) {
			return this.chunks.get(chunkPos);
		}
		if (chunkPos == this.coo$firstKey) {
			return this.coo$firstLevel;
		}
		if (chunkPos == this.coo$secondKey) {
			return this.coo$secondLevel;
		}
		// On a miss, the first slot shifts to the second and the new key takes the first; a hit on
		// the second slot does not promote it. Reading A, then B, then A again hits the second
		// slot; reading C next evicts A.
		byte level = this.chunks.get(chunkPos);
		this.coo$secondKey = this.coo$firstKey;
		this.coo$secondLevel = this.coo$firstLevel;
		this.coo$firstKey = chunkPos;
		this.coo$firstLevel = level;
		return level;
	}

	/**
	 * @reason Write clears the memo before updating the underlying map.
	 */
	@Overwrite
	public void setLevel(long chunkPos, int level) {
		this.coo$firstKey = Long.MIN_VALUE;
		this.coo$secondKey = Long.MIN_VALUE;
		// Levels of 33 or more are removed from the map rather than stored.
		if (level >= 33) {
			this.chunks.remove(chunkPos);
		} else {
			this.chunks.put(chunkPos, (byte) level);
		}
	}
}
