/*
 * Counts server stops and lets each thread learn, once per stop, whether its caches date from
 * before the latest one. The counter advances only after register has run. isStale compares a
 * per-thread copy with the shared volatile counter and then brings the copy up to date.
 */
package com.wellevo.collections_of_optimizations.core;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/**
 * Epoch counter advanced on every {@link ServerStoppedEvent}, so per-thread caches can
 * tell that a server stopped since they were last used.
 */
public final class StructurifyHeightCacheEpoch {
	private static volatile int epoch;
	/**
	 * A one-element array per thread, so the seen epoch can be updated in place. It starts at 0,
	 * the same as the initial epoch, so a thread's first check reports not stale.
	 */
	private static final ThreadLocal<int[]> SEEN = ThreadLocal.withInitial(() -> new int[1]);

	private StructurifyHeightCacheEpoch() {}

	public static void register() {
		NeoForge.EVENT_BUS.addListener(ServerStoppedEvent.class, event -> epoch++);
	}

	/** True when a server stopped since the current thread last checked; the check marks it seen. */
	public static boolean isStale() {
		int current = epoch;
		int[] seen = SEEN.get();
		if (seen[0] != current) {
			seen[0] = current;
			return true;
		}
		return false;
	}
}
