package com.wellevo.collections_of_optimizations.mixin.alltheleaks;

import com.llamalad7.mixinextras.sugar.Local;
import com.wellevo.collections_of_optimizations.CoOConfig;

import dev.uncandango.alltheleaks.config.ATLProperties;
import dev.uncandango.alltheleaks.feature.common.mods.minecraft.MemoryMonitor;
import dev.uncandango.alltheleaks.report.ReportManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = ReportManager.class, remap = false)
public abstract class MixinAtlLazyLeakSummary {

    @ModifyVariable(
            method = "registerTask",
            at = @At("HEAD"),
            argsOnly = true
    )
    private static Runnable coo$lazyLeakSummary(Runnable task, @Local(argsOnly = true) String name) {
        if (!CoOConfig.alltheleaksLazyLeakSummary) return task;
        if ("update_leak_summary".equals(name)) {
            // Recompute the leak summary only while it is shown on the debug screen; the
            // setting is read on every run of the task.
            return () -> {
                if (ATLProperties.get().showSummaryOnDebugScreen) task.run();
            };
        }
        if ("passive_memory_leak_report".equals(name)) {
            // The passive report needs a fresh summary even when the periodic update was
            // skipped, so refresh it right before the report runs.
            return () -> {
                MemoryMonitor.updateLeakSummary();
                task.run();
            };
        }
        return task;
    }
}
