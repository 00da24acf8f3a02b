/*
 * Wraps SystemReport.ignoreErrors so that a group StaticHardwareReport marks as static runs its
 * contents once per remembered name. Later reports copy the stored lines into entries without
 * running the Runnable.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.StaticHardwareReport;

import java.util.Map;

import net.minecraft.SystemReport;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

/**
 * Report groups that describe static hardware are collected once through
 * {@code ignoreErrors}; the lines they added are remembered and replayed
 * on later reports instead of being collected again. Other groups run
 * unchanged.
 */
@Mixin(value = SystemReport.class, remap = false)
public abstract class MixinSystemReportStaticHardware {

	@Shadow @Final private Map<String, String> entries;

	@WrapMethod(
			method = "ignoreErrors(Ljava/lang/String;Ljava/lang/Runnable;)V",
			require = 0
	)
	private void coo$reuseStaticHardwareLines(String name, Runnable contents, Operation<Void> original) {
		if (!CoOConfig.vanillaCacheStaticHardwareReport || !StaticHardwareReport.isStatic(name)) {
			original.call(name, contents);
			return;
		}
		Map<String, String> remembered = StaticHardwareReport.lines(name);
		// A stored result is merged with putAll, which overwrites any same-named keys already
		// present, and the group's contents are not run at all.
		if (remembered != null) {
			this.entries.putAll(remembered);
			return;
		}

		// The snapshot must be taken before the original call, so that remember can compare it
		// with entries afterwards and keep the lines the group added.
		Map<String, String> before = Map.copyOf(this.entries);
		original.call(name, contents);
		StaticHardwareReport.remember(name, before, this.entries);
	}
}
