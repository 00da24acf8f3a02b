/*
 * Runs EMILoot's table parsing after ReloadableServerRegistries.apply returns, using context
 * captured earlier in the same reload. The loot-table parse lambda stores its ResourceManager and
 * RegistryOps in two static fields. apply then takes and clears them, finds the loot-table
 * registry among the new registries, and calls EMILoot.parseTables. If the capture point is
 * missing, require = 0 lets the mixin apply without it; the fields then stay null and nothing is
 * parsed.
 */
package com.wellevo.collections_of_optimizations.mixin.emiloot;

import com.google.gson.JsonElement;
import com.wellevo.collections_of_optimizations.CoOConfig;

import fzzyhmstrs.emi_loot.EMILoot;

import java.util.List;

import net.minecraft.core.LayeredRegistryAccess;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.RegistryLayer;
import net.minecraft.server.ReloadableServerRegistries;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.storage.loot.LootDataType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Re-parses EMILoot loot tables once {@code ReloadableServerRegistries.apply} has returned,
 * so EMILoot sees the loot-table registry as it stands after the reload.
 *
 * <p>The {@link ResourceManager} and {@link RegistryOps} used to parse the loot tables are
 * captured while the table registry is built and handed to {@link EMILoot#parseTables}.
 */
@Mixin(value = ReloadableServerRegistries.class, priority = 900, remap = false)
public abstract class MixinEmiLootLootJsReparse {

    /**
     * Written only for the loot-table data type and cleared by every apply. It is volatile so a
     * value written on another thread is visible when apply reads it.
     */
    @Unique
    private static volatile ResourceManager coo$resourceManager;

    @Unique
    private static volatile RegistryOps<JsonElement> coo$registryOps;

    /**
     * @reason Capture the resource manager and ops used to parse the loot tables.
     */
    @Inject(
            method = "lambda$scheduleElementParse$4(Lnet/minecraft/world/level/storage/loot/LootDataType;Lnet/minecraft/server/packs/resources/ResourceManager;Lnet/minecraft/resources/RegistryOps;)Lnet/minecraft/core/WritableRegistry;",
            at = @At("RETURN"),
            require = 0)
    private static void coo$captureLootContext(LootDataType<?> lootDataType, ResourceManager resourceManager,
            RegistryOps<JsonElement> registryOps, CallbackInfoReturnable<WritableRegistry<?>> cir) {
        // Other LootDataType values run the same lambda and are ignored here.
        if (lootDataType == LootDataType.TABLE && CoOConfig.emiLootReparseAfterLootJs) {
            coo$resourceManager = resourceManager;
            coo$registryOps = registryOps;
        }
    }

    /**
     * @reason After the loot-table registry has been populated, hand the captured context
     *         and that registry to {@link EMILoot#parseTables}.
     */
    @Inject(
            method = "apply",
            at = @At("RETURN"),
            require = 0)
    private static void coo$reparseAfterLootJs(LayeredRegistryAccess<RegistryLayer> registryLayerAccess,
            List<WritableRegistry<?>> newRegistries, CallbackInfoReturnable<LayeredRegistryAccess<RegistryLayer>> cir) {
        ResourceManager manager = coo$resourceManager;
        RegistryOps<JsonElement> ops = coo$registryOps;
        // The fields are cleared before any check, so context from this reload is never reused by
        // a later one, even when parsing is skipped.
        coo$resourceManager = null;
        coo$registryOps = null;
        // The option is checked again because it may have been turned off between capture and
        // apply.
        if (manager == null || ops == null || !CoOConfig.emiLootReparseAfterLootJs) { return; }

        WritableRegistry<?> target = null;
        for (WritableRegistry<?> reg : newRegistries) {
            // The registry is matched by its key, not by its position; if no loot-table registry
            // was built, nothing is parsed.
            if (reg.key().equals(Registries.LOOT_TABLE)) {
                target = reg;
                break;
            }
        }
        if (target == null) { return; }

        EMILoot.parseTables(manager, target, ops);
    }
}
