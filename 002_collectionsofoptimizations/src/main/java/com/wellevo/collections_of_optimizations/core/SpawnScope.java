/*
 * Caches, for one natural-spawn attempt on one server level and thread, the chunks, biome lookups,
 * spawning-allowed checks and last mob list that the attempt would otherwise fetch again and
 * again. A caller opens the scope with enter, checks active for the level it holds before each
 * cached call, and pairs every successful enter with one exit. Nested enters from the same level
 * and thread only raise the depth, and only the outermost exit clears the shared static slots.
 * When the coo.verifySpawn system property is set, each cached answer is recomputed the uncached
 * way, compared, and any mismatch is logged.
 */
package com.wellevo.collections_of_optimizations.core;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.random.WeightedRandomList;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ImposterProtoChunk;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;

import org.slf4j.LoggerFactory;

/**
 * Per-spawn-attempt cache for biome lookups, full chunks, natural-spawning checks and
 * the last mob list. Everything is valid only within one attempt on one level and one
 * thread ({@link #active}); nested {@link #enter} calls on the same level and thread
 * share the outer attempt's cache.
 */
public final class SpawnScope {
	/**
	 * Owner of the open scope, compared by identity in enter and active and cleared on the last
	 * exit.
	 */
	private static ServerLevel level;
	private static Thread thread;
	/**
	 * Nesting count; zero means no scope is open, so the next enter resets every cache before
	 * reuse.
	 */
	private static int depth;
	/**
	 * Built lazily in biome over SOURCE, so biome lookups read chunks through the same per-attempt
	 * cache; null until first use in a scope.
	 */
	private static BiomeManager biomes;

	/** Noise-biome source that reads through the per-attempt chunk cache. */
	private static final BiomeManager.NoiseBiomeSource SOURCE = SpawnScope::noiseBiome;

	// Fixed-size slots scanned linearly instead of allocating a map per attempt.
	private static final int SLOTS = 16;
	/**
	 * Parallel arrays: chunkKeys[i] is the packed position of chunks[i] for i below chunkCount.
	 * Once all 16 slots are full, further chunks are still fetched but not remembered.
	 */
	private static final long[] chunkKeys = new long[SLOTS];
	private static final ChunkAccess[] chunks = new ChunkAccess[SLOTS];
	private static int chunkCount;
	private static final long[] allowKeys = new long[SLOTS];
	private static final boolean[] allowValues = new boolean[SLOTS];
	private static int allowCount;
	/**
	 * Single-entry memo, matched only when both the category and the packed block position are
	 * equal.
	 */
	private static long mobsKey;
	private static MobCategory mobsCategory;
	private static WeightedRandomList<MobSpawnSettings.SpawnerData> mobsValue;

	/** Recompute-and-compare verification against the uncached path. */
	public static final boolean VERIFY = Boolean.getBoolean("coo.verifySpawn");
	/**
	 * Unsynchronized counters, read only by the summary log in verify.
	 */
	private static long checks, mismatches;

	public static void verify(boolean same, String what) {
		checks++;
		if (!same) {
			mismatches++;
			LoggerFactory.getLogger("coo-verify").warn("[coo-verify] spawn scope mismatch in {}", what);
		}
		// Masking with 1023 keeps the low ten bits, so a summary is logged every 1024 checks.
		if ((checks & 1023) == 0) {
			LoggerFactory.getLogger("coo-verify")
				.info("[coo-verify] spawn scope checks={} mismatches={}", checks, mismatches);
		}
	}

	private SpawnScope() {}

	/** Opens (or re-enters) the scope; returns false if another level or thread holds it. */
	public static boolean enter(ServerLevel serverLevel, ChunkAccess chunk) {
		// A scope held by another level or thread is left untouched and false is returned; that
		// caller must skip caching and must not call exit, or it would lower the other holder's
		// depth.
		if (depth > 0) {
			if (level == serverLevel && thread == Thread.currentThread()) {
				depth++;
				return true;
			}
			return false;
		}
		level = serverLevel;
		thread = Thread.currentThread();
		depth = 1;
		// Every cache is reset so nothing from an earlier attempt, possibly on another level, can
		// answer for this one.
		biomes = null; // re-created lazily for this level
		chunkCount = 0;
		allowCount = 0;
		mobsValue = null;
		mobsCategory = null;
		// Slot 0 is seeded with the starting chunk when it is full, so the attempt's first lookup
		// of it is a cache hit.
		if (isFull(chunk)) {
			ChunkPos pos = chunk.getPos();
			chunkKeys[0] = ChunkPos.asLong(pos.x, pos.z);
			chunks[0] = chunk;
			chunkCount = 1;
		}
		return true;
	}

	public static void exit() {
		// Only the outermost exit clears state, and the clamp keeps depth at zero if exit runs
		// more often than enter.
		if (--depth <= 0) {
			depth = 0;
			level = null; // don't pin the level while idle
			thread = null;
			biomes = null;
			mobsValue = null;
			mobsCategory = null;
			// Chunk slots are nulled so idle arrays hold no chunk objects; allowValues are
			// primitives and need no clearing.
			for (int i = 0; i < chunkCount; i++) {
				chunks[i] = null;
			}
			chunkCount = 0;
			allowCount = 0;
		}
	}

	/** True if caching is active for this level on this thread. */
	public static boolean active(LevelAccessor levelAccessor) {
		return depth > 0 && levelAccessor == level && Thread.currentThread() == thread;
	}

	private static ChunkAccess unwrap(ChunkAccess chunk) {
		// Used only in verification, so that a wrapper and the chunk it wraps count as the same
		// chunk.
		return chunk instanceof ImposterProtoChunk imposter ? imposter.getWrapped() : chunk;
	}

	/** Only a {@link LevelChunk} or an {@link ImposterProtoChunk} is cached. */
	private static boolean isFull(ChunkAccess chunk) {
		return chunk instanceof LevelChunk || chunk instanceof ImposterProtoChunk;
	}

	/**
	 * Linear scan over at most 16 entries; a miss returns null, and callers then fetch and
	 * remember the chunk.
	 */
	private static ChunkAccess cached(int cx, int cz) {
		long key = ChunkPos.asLong(cx, cz);
		for (int i = 0; i < chunkCount; i++) {
			if (chunkKeys[i] == key) {
				return chunks[i];
			}
		}
		return null;
	}

	private static void remember(int cx, int cz, ChunkAccess chunk) {
		if (chunk != null && chunkCount < SLOTS && isFull(chunk)) {
			chunkKeys[chunkCount] = ChunkPos.asLong(cx, cz);
			chunks[chunkCount++] = chunk;
		}
	}

	/**
	 * Quart coordinates become a chunk position through QuartPos.toSection, e.g. quart x 37 gives
	 * chunk x 9. A non-full chunk fetched here is still used for this lookup but is not
	 * remembered.
	 */
	private static Holder<Biome> noiseBiome(int qx, int qy, int qz) {
		ServerLevel l = level;
		int cx = QuartPos.toSection(qx);
		int cz = QuartPos.toSection(qz);
		ChunkAccess chunk = cached(cx, cz);
		if (chunk == null) {
			// With false, the lookup does not force the chunk to load, and it returns null when
			// the chunk is not available at BIOMES status.
			chunk = l.getChunk(cx, cz, ChunkStatus.BIOMES, false);
			remember(cx, cz, chunk);
		}
		// No loaded chunk: fall back to the generator's uncached biome.
		return chunk != null
			? chunk.getNoiseBiome(qx, qy, qz)
			: l.getUncachedNoiseBiome(qx, qy, qz);
	}

	public static Holder<Biome> biome(ServerLevel serverLevel, BlockPos pos) {
		BiomeManager manager = biomes;
		if (manager == null) {
			// Built once per scope from the level's own manager with SOURCE swapped in, so its
			// biome zoom still applies while noise lookups go through the chunk cache.
			manager = serverLevel.getBiomeManager().withDifferentSource(SOURCE);
			biomes = manager;
		}
		Holder<Biome> holder = manager.getBiome(pos);
		if (VERIFY) {
			// Compares holders by identity against the level's normal biome lookup.
			verify(holder == serverLevel.getBiome(pos), "biome");
		}
		return holder;
	}

	/**
	 * The cache ignores status, so a hit returns the remembered chunk whatever status is asked
	 * for.
	 */
	public static ChunkAccess chunk(LevelAccessor levelAccessor, int cx, int cz, ChunkStatus status) {
		ChunkAccess chunk = cached(cx, cz);
		if (chunk != null) {
			if (VERIFY) {
				ChunkAccess real = levelAccessor.getChunk(cx, cz, status);
				verify(unwrap(real) == unwrap(chunk), "chunk");
			}
			return chunk;
		}
		// A miss fetches at the requested status; remember keeps the result only when it is a full
		// chunk.
		chunk = levelAccessor.getChunk(cx, cz, status);
		remember(cx, cz, chunk);
		return chunk;
	}

	/** Caches {@code isNaturalSpawningAllowed} per chunk for the current attempt. */
	public static boolean spawningAllowed(ServerLevel serverLevel, BlockPos pos) {
		// Keyed by the chunk that contains pos, so every position in one chunk shares one answer;
		// e.g. block x 35, z -1 falls in chunk 2, -1.
		long key = ChunkPos.asLong(pos);
		for (int i = 0; i < allowCount; i++) {
			if (allowKeys[i] == key) {
				if (VERIFY) {
					verify(allowValues[i] == serverLevel.isNaturalSpawningAllowed(pos), "allowed");
				}
				return allowValues[i];
			}
		}
		boolean allowed = serverLevel.isNaturalSpawningAllowed(pos);
		// Past 16 distinct chunks the answer is computed on every call and not stored.
		if (allowCount < SLOTS) {
			allowKeys[allowCount] = key;
			allowValues[allowCount++] = allowed;
		}
		return allowed;
	}

	/**
	 * Returns the mob list remembered for this category and position in the current
	 * attempt, or null. Single slot: a mismatch just means the caller recomputes.
	 */
	public static WeightedRandomList<MobSpawnSettings.SpawnerData> lastMobs(MobCategory category, BlockPos pos) {
		// Matched by exact block position, not by chunk, so a neighbouring block misses.
		return mobsValue != null && mobsCategory == category && mobsKey == pos.asLong() ? mobsValue : null;
	}

	/**
	 * Overwrites the single slot; a null value makes lastMobs report a miss.
	 */
	public static void rememberMobs(MobCategory category, BlockPos pos, WeightedRandomList<MobSpawnSettings.SpawnerData> value) {
		mobsCategory = category;
		mobsKey = pos.asLong();
		mobsValue = value;
	}
}
