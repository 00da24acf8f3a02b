/*
 * Registers a server post-tick listener that, while enabled in config, counts ticks and, every
 * vanillaStructureTemplateSweepTicks ticks, asks the server's structure manager to drop templates
 * idle longer than the configured number of seconds. The cast requires the structure manager to
 * implement Sweepable. Its sweep returns how many templates it dropped, and that number is logged
 * only when the coo.verifyTemplates property is set.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.LoggerFactory;

/**
 * Periodically evicts idle structure templates from the server's structure manager.
 */
public final class StructureTemplateRelease {
	private static int ticks;
	private static final boolean LOG = Boolean.getBoolean("coo.verifyTemplates");

	private StructureTemplateRelease() {}

	public static void register() {
		NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, e -> {
			if (!CoOConfig.vanillaReleaseStructureTemplates) {
				return;
			}
			// The counter does not advance while the feature is disabled; e.g. with 1200 sweep
			// ticks the sweep runs on the 1200th enabled tick, then counting restarts from zero.
			if (++ticks < CoOConfig.vanillaStructureTemplateSweepTicks) {
				return;
			}
			ticks = 0;
			MinecraftServer server = e.getServer();
			// Idle time in nanoseconds.
			long ttl = CoOConfig.vanillaStructureTemplateIdleSeconds * 1_000_000_000L;
			int dropped = ((Sweepable) server.getStructureManager()).coo$sweep(ttl);
			if (dropped > 0 && LOG) {
				LoggerFactory.getLogger("coo-verify")
						.info("[coo-verify] released {} structure templates", dropped);
			}
		});
	}

	public interface Sweepable {
		int coo$sweep(long ttlNanos);
	}
}
