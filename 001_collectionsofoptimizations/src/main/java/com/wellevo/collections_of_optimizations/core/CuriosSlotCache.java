/*
 * Keeps a global generation number that starts at 1 and rises whenever server resources are
 * reloaded or datapacks are synced, so code holding slot data can compare a stored generation with
 * generation() to tell whether to recompute. register must be called once to attach both listeners
 * to the NeoForge event bus.
 */
package com.wellevo.collections_of_optimizations.core;

import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;

import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;

/** Generation counter for cached Curios slot data, bumped on resource reload
 * and datapack sync. */
public final class CuriosSlotCache {

	/**
	 * Atomic, so increments arriving from reload and sync on different threads are not lost.
	 */
	private static final AtomicInteger GENERATION = new AtomicInteger(1);

	public static int generation() {
		return GENERATION.get();
	}

	public static void invalidate() {
		GENERATION.incrementAndGet();
	}

	public static void register() {
		NeoForge.EVENT_BUS.addListener(CuriosSlotCache::onAddReloadListener);
		NeoForge.EVENT_BUS.addListener(CuriosSlotCache::onDatapackSync);
	}

	/** A listener that only bumps the generation when a reload is applied */
	private static void onAddReloadListener(AddReloadListenerEvent event) {
		// prepare does no work and returns null; the bump happens in apply, at the point the
		// reload is applied.
		event.addListener(new SimplePreparableReloadListener<Void>() {
			@Override
			protected Void prepare(@Nonnull ResourceManager manager, @Nonnull ProfilerFiller profiler) {
				return null;
			}

			@Override
			protected void apply(Void data, @Nonnull ResourceManager manager, @Nonnull ProfilerFiller profiler) {
				invalidate();
			}
		});
	}

	/**
	 * Each sync bumps the generation as well, independently of the reload listener.
	 */
	private static void onDatapackSync(OnDatapackSyncEvent event) {
		invalidate();
	}

	private CuriosSlotCache() {}
}
