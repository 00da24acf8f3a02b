package com.wellevo.collections_of_optimizations.core;

import com.bawnorton.mixinsquared.api.MixinCanceller;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Mixin canceller that vetoes one named mixin class and lets every other mixin apply; the first
 * time it cancels, it writes a single info log naming the replacement.
 */
public final class DoesPotatoTickRenderHookCanceller implements MixinCanceller {

	private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");
	private static final String CANCELLED = "me.kall.doespotatotick.mixin.client.EntityRenderDispatcherMixin";
	private static boolean announced;

	@Override
	public boolean shouldCancel(List<String> targets, String mixin) {
		// Matched by exact fully qualified name; targets is not consulted.
		if (!CANCELLED.equals(mixin)) return false;
		if (!announced) {
			announced = true;
			LOGGER.info("Replacing {} with doespotatotick.MixinEntityRenderDispatcherTickable", CANCELLED);
		}
		return true;
	}
}
