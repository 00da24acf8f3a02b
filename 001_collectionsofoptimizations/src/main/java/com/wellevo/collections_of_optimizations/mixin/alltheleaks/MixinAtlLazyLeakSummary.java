package com.wellevo.collections_of_optimizations.mixin.alltheleaks;

import com.llamalad7.mixinextras.sugar.Local;
import com.wellevo.collections_of_optimizations.CoOConfig;

import dev.uncandango.alltheleaks.config.ATLProperties;
import dev.uncandango.alltheleaks.feature.common.mods.minecraft.MemoryMonitor;
import dev.uncandango.alltheleaks.report.ReportManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * The periodic leak summary task only runs while showSummaryOnDebugScreen is on.
 * The passive memory leak report refreshes the summary itself before it runs,
 * so the report still sees current data.
 */
@Mixin(value = ReportManager.class, remap = false)
public abstract class MixinAtlLazyLeakSummary {

    /**
     * Tasks are wrapped by name at registration; names not matched below, and the disabled case,
     * return the task untouched.
     */
    @ModifyVariable(method = "registerTask", at = @At("HEAD"), argsOnly = true)
    private static Runnable coo$lazyLeakSummary(Runnable task, @Local(argsOnly = true) String name) {
        if (!CoOConfig.alltheleaksLazyLeakSummary) return task;
        if ("update_leak_summary".equals(name)) {
            return () -> {
                // The setting is read on every run, not at registration, so toggling
                // showSummaryOnDebugScreen takes effect without re-registering the task.
                if (ATLProperties.get().showSummaryOnDebugScreen) task.run();
            };
        }
        if ("passive_memory_leak_report".equals(name)) {
            return () -> {
                // Refresh first: with the periodic update gated off, the summary this report reads
                // could otherwise be stale.
                MemoryMonitor.updateLeakSummary();
                task.run();
            };
        }
        return task;
    }
}
