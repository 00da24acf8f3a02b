package com.wellevo.collections_of_optimizations.mixin.species;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicInteger;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Skips the {@code ThreadLocal} lookup in Species's {@code isDisguiseTicking} while no disguise tick is active.
 *
 * <p>When the {@code ACTIVE_TICKS} counter is zero an empty sentinel deque is returned instead of the thread-local
 * value; while any disguise tick runs the call passes straight through. {@code require = 0} makes a missing target a
 * silent no-op.
 */
@Pseudo
@Mixin(targets = "com.ninni.species.server.disguise.DisguiseTickContext", remap = false)
public abstract class MixinSpeciesDisguiseCheck {
	@Shadow
	@Final
	private static AtomicInteger ACTIVE_TICKS;

	/** Shared empty sentinel; never mutated, so no per-call allocation on the hot redirect site. */
	@Unique
	private static final ArrayDeque<?> coo$nobody = new ArrayDeque<>(1);

	/**
	 * Every ThreadLocal.get in isDisguiseTicking is redirected. The return type is Object to match
	 * the erased signature of get.
	 */
	@Redirect(
		method = "isDisguiseTicking",
		at = @At(value = "INVOKE", target = "Ljava/lang/ThreadLocal;get()Ljava/lang/Object;"),
		require = 0
	)
	private static Object coo$skipWhenNobodyTicks(ThreadLocal<?> sources) {
		// A zero counter means no disguise tick is running anywhere, so callers see an empty
		// deque. The sentinel is shared across threads and must never be filled. With the option
		// off, every call passes straight through.
		return CoOConfig.speciesSkipIdleDisguiseCheck && ACTIVE_TICKS.get() == 0 ? coo$nobody : sources.get();
	}
}
