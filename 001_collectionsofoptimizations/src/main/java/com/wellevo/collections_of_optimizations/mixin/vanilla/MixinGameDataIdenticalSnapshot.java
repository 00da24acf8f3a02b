/*
 * When CoOConfig.vanillaSkipIdenticalRegistrySnapshot is on and injectSnapshot is called with
 * injectFrozenData, this skips Forge's snapshot injection if the save's registry ids already match
 * the game. First, every active registry needs a frozen counterpart with equal ids, blocked ids
 * and overrides. Then every registry in remoteSnapshot must match its active snapshot. Only after
 * all checks pass does it merge the saved aliases, fire an empty remap event, apply object holders
 * and return an empty multimap. Any mismatch returns early, before anything is changed, and the
 * original method runs.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.GameData;
import net.minecraftforge.registries.IdMappingEvent;
import net.minecraftforge.registries.ObjectHolderRegistry;
import net.minecraftforge.registries.RegistryManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = GameData.class, remap = false)
public abstract class MixinGameDataIdenticalSnapshot {
    @Unique private static final Logger COO$LOGGER = LogManager.getLogger("collections_of_optimizations");

    @Shadow
    private static void fireRemapEvent(Map<ResourceLocation, Map<ResourceLocation, IdMappingEvent.IdRemapping>> remaps,
            boolean frozen) {
        throw new AssertionError();
    }

    @Inject(method = "injectSnapshot", at = @At("HEAD"), cancellable = true, require = 0)
    private static void coo$skipIdenticalSnapshot(Map<ResourceLocation, ForgeRegistry.Snapshot> remoteSnapshot,
            boolean injectFrozenData, boolean isLocalWorld,
            CallbackInfoReturnable<Multimap<ResourceLocation, ResourceLocation>> cir) {
        if (!CoOConfig.vanillaSkipIdenticalRegistrySnapshot || !injectFrozenData) {
            return;
        }
        long start = System.nanoTime();

        // Both name-to-registry maps are read through RegistryManagerAccessor.
        Map<ResourceLocation, ForgeRegistry<?>> active = ((RegistryManagerAccessor) RegistryManager.ACTIVE)
                .coo$registries();
        Map<ResourceLocation, ForgeRegistry<?>> frozen = ((RegistryManagerAccessor) RegistryManager.FROZEN)
                .coo$registries();
        // active and frozen registries must hold the same ids
        if (active.size() != frozen.size()) {
            return;
        }

        // Each active snapshot is kept under its name, so the saved-data pass reuses it rather
        // than building it again.
        Map<ResourceLocation, ForgeRegistry.Snapshot> local = new HashMap<>();
        for (Map.Entry<ResourceLocation, ForgeRegistry<?>> entry : active.entrySet()) {
            ForgeRegistry<?> frozenRegistry = frozen.get(entry.getKey());
            // Because the sizes are equal, a name missing from frozen also means frozen holds some
            // name that active lacks.
            if (frozenRegistry == null) {
                return;
            }
            ForgeRegistry.Snapshot snapshot = entry.getValue().makeSnapshot();
            if (!coo$sameIds(snapshot, frozenRegistry.makeSnapshot())) {
                return;
            }
            local.put(entry.getKey(), snapshot);
        }

        // every saved registry must match the live ids
        Map<ResourceLocation, ForgeRegistry.Snapshot> savedSnapshots = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, ForgeRegistry.Snapshot> entry : remoteSnapshot.entrySet()) {
            // updateLegacyName maps an old saved name to its current one. Two saved names that map
            // to the same registry are both checked, and putIfAbsent keeps the first one's
            // snapshot.
            ResourceLocation name = RegistryManager.ACTIVE.updateLegacyName(entry.getKey());
            ForgeRegistry.Snapshot snapshot = local.get(name);
            // Saved registries must all exist in active and match it. Active registries absent
            // from the save were checked only against frozen.
            if (snapshot == null || !coo$sameIds(snapshot, entry.getValue())) {
                return;
            }
            savedSnapshots.putIfAbsent(name, entry.getValue());
        }

        Map<ResourceLocation, Map<ResourceLocation, IdMappingEvent.IdRemapping>> remaps = new HashMap<>();
        for (Map.Entry<ResourceLocation, ForgeRegistry.Snapshot> entry : savedSnapshots.entrySet()) {
            // The saved aliases are written into the live alias map of the active registry through
            // ForgeRegistryAliasAccessor. Self-mappings are skipped, and putIfAbsent leaves any
            // alias already there unchanged.
            Map<ResourceLocation, ResourceLocation> aliases = ((ForgeRegistryAliasAccessor) active.get(entry.getKey()))
                    .coo$aliases();
            entry.getValue().aliases.forEach((from, to) -> {
                if (!from.equals(to)) {
                    aliases.putIfAbsent(from, to);
                }
            });
            // Each remap map is empty because no id differs. There is one entry per saved
            // registry.
            remaps.put(entry.getKey(), new LinkedHashMap<>());
        }

        COO$LOGGER.info("Registry ids in this save match the game, skipped re-injecting {} registries ({} ms)",
                remaps.size(), (System.nanoTime() - start) / 1_000_000);
        fireRemapEvent(remaps, false);
        ObjectHolderRegistry.applyObjectHolders();
        // An empty multimap takes the place of the original method's result.
        cir.setReturnValue(ArrayListMultimap.create());
    }

    @Unique
    private static boolean coo$sameIds(ForgeRegistry.Snapshot a, ForgeRegistry.Snapshot b) {
        return a.ids.equals(b.ids) && a.blocked.equals(b.blocked) && a.overrides.equals(b.overrides);
    }
}
