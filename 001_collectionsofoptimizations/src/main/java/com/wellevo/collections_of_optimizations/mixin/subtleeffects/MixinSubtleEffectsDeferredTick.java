/*
 * Wraps Subtle Effects' whole clientTick: with subtleeffectsDeferTickers on and FrameDeferred
 * reporting that it is ticking, the call is queued on FrameDeferred and run later; otherwise it
 * runs in place at once.
 */
package com.wellevo.collections_of_optimizations.mixin.subtleeffects;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.FrameDeferred;

import einstein.subtle_effects.SubtleEffectsClient;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Defers Subtle Effects' client tick through {@link FrameDeferred} while it reports ticking, instead of running it
 * immediately.
 */
@Mixin(value = SubtleEffectsClient.class, remap = false)
public abstract class MixinSubtleEffectsDeferredTick {
	@WrapMethod(method = "clientTick")
	private static void coo$deferTickers(Minecraft minecraft, Level level, Operation<Void> original) {
		if (CoOConfig.subtleeffectsDeferTickers && FrameDeferred.ticking()) {
			// The queued lambda keeps the original minecraft and level arguments for the later
			// call, while the key handed to defer is read from minecraft.level rather than from
			// the level argument.
			FrameDeferred.defer(minecraft.level, () -> original.call(minecraft, level));
			return;
		}
		original.call(minecraft, level);
	}
}
