package com.wellevo.collections_of_optimizations.core;

import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;

import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraftforge.resource.PathPackResources;

import org.slf4j.LoggerFactory;

/**
 * For one top folder and namespace, maps hashes of resource paths to the position of the first
 * pack in a delegate list whose jar holds them, so a lookup can skip the packs before it. build
 * reads a ModFileIndex for each jar-backed pack; packs without a usable index go to the unindexed
 * list. candidates returns the packs to search for a location, and stale tells callers when to
 * build again.
 */
public final class DelegatingPackIndex {

	/**
	 * 250 ms; a fallback index built without hashes turns stale after this, so building is
	 * retried.
	 */
	private static final long RETRY_NANOS = 250_000_000L;
	/**
	 * top:namespace keys already logged, shared across builds so each pair logs once.
	 */
	private static final Set<String> LOGGED = ConcurrentHashMap.newKeySet();

	private final List<PackResources> packs;
	private final List<PackResources> unindexed;
	/** packs[i..] cached per i */
	private final List<PackResources>[] tails;
	/**
	 * Path hash to first pack position; null when build gave up, in which case every lookup
	 * returns all packs.
	 */
	private final Long2IntOpenHashMap first;
	/**
	 * Lowest position of an unindexed pack, or Integer.MAX_VALUE when every pack is indexed.
	 */
	private final int firstUnindexed;
	private final long builtAt;

	private DelegatingPackIndex(List<PackResources> packs, List<PackResources> unindexed,
			List<PackResources>[] tails, Long2IntOpenHashMap first, int firstUnindexed) {
		this.packs = packs;
		this.unindexed = unindexed;
		this.tails = tails;
		this.first = first;
		this.firstUnindexed = firstUnindexed;
		this.builtAt = System.nanoTime();
	}

	public boolean stale(List<PackResources> current) {
		// Stale when the caller's list is a different object, compared by identity, or when a
		// fallback index without hashes is older than RETRY_NANOS.
		return current != packs || first == null && System.nanoTime() - builtAt > RETRY_NANOS;
	}

	public List<PackResources> candidates(ResourceLocation location) {
		if (first == null) return packs;
		long hash = PackPathHash.of(location.m_135827_(), location.m_135815_());
		// A zero hash is not looked up and falls back to all packs.
		if (hash == 0L) return packs;
		int at = first.get(hash);
		// A hash absent from every indexed jar can only be in unindexed packs; with packs A, B
		// unindexed and C, a path missing from A and C searches only B.
		if (at < 0) return unindexed;
		// If no unindexed pack comes before the first holder, searching from there on suffices;
		// otherwise all packs are returned. Example: first holder at 2, unindexed pack at 1, 2 < 1
		// is false, so all packs.
		return at < firstUnindexed ? tails[at] : packs;
	}

	public static DelegatingPackIndex build(String top, String namespace, List<PackResources> delegates) {
		int count = delegates.size();
		ModFileIndex[] indexes = new ModFileIndex[count];
		List<PackResources> unindexed = new ArrayList<>();
		int firstUnindexed = Integer.MAX_VALUE;
		for (int i = 0; i < count; i++) {
			PackResources pack = delegates.get(i);
			Path jar = jarSource(pack);
			ModFileIndex index = jar == null ? null : ModFileIndex.cached(jar);
			// A jar whose index cannot be obtained abandons indexing: no hash map, all packs are
			// candidates, and the result turns stale after the retry delay.
			if (jar != null && index == null) return new DelegatingPackIndex(delegates, delegates, null, null, 0);
			if (index == null || !index.usable()) {
				unindexed.add(pack);
				firstUnindexed = Math.min(firstUnindexed, i);
			} else {
				indexes[i] = index;
			}
		}
		var first = new Long2IntOpenHashMap();
		first.defaultReturnValue(-1);
		for (int i = 0; i < count; i++) {
			if (indexes[i] != null) {
				final int index = i;
				// putIfAbsent keeps the lowest position, because packs are visited in order.
				indexes[i].hashes(top, namespace, hash -> first.putIfAbsent(hash, index));
			}
		}
		first.trim();
		if (LOGGED.add(top + ":" + namespace))
			LoggerFactory.getLogger("collections_of_optimizations").info(
					"Indexed {} {} files of namespace {} across {} mod packs ({} not indexed)",
					first.size(), top, namespace, count, unindexed.size());
		@SuppressWarnings("unchecked")
		List<PackResources>[] tails = new List[count];
		// subList returns views over delegates, not copies.
		for (int i = 0; i < count; i++) tails[i] = delegates.subList(i, count);
		return new DelegatingPackIndex(delegates,
				unindexed.isEmpty() ? Collections.emptyList() : List.copyOf(unindexed),
				tails, first, firstUnindexed);
	}

	/** The source of a pack that lives in a jar or a non-default file system, else null */
	private static Path jarSource(PackResources pack) {
		if (pack instanceof PathPackResources forge) {
			Path source = forge.getSource();
			// A non-null source counts when it lies on a non-default file system or its path ends
			// in .jar; a plain folder returns null and its pack is treated as unindexed.
			return source == null || source.getFileSystem() == FileSystems.getDefault()
					&& !source.toString().endsWith(".jar") ? null : source;
		}
		return null;
	}
}
