package com.wellevo.collections_of_optimizations.core;

import com.bawnorton.mixinsquared.api.MixinCanceller;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Mixin canceller that stops one named mixin class from applying and lets every other mixin
 * through, with a single info log the first time it matches.
 */
public final class DuplicationlessServerLevelEventsCanceller implements MixinCanceller {

	private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");
	private static final String CANCELLED = "me.kall.duplicationless.mixin.event.ServerLevelMixin";
	private static boolean announced;

	@Override
	public boolean shouldCancel(List<String> targets, String mixin) {
		// Matched by exact fully qualified name; the targets list is not consulted.
		if (!CANCELLED.equals(mixin)) return false;
		if (!announced) {
			announced = true;
			LOGGER.info("Cancelling {}, nothing listens to the block change and chunk tick events it posts", CANCELLED);
		}
		return true;
	}
}
