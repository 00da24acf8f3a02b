/*
 * Builds the mod from its constructor. It always registers the COMMON config spec and its load and
 * reload listeners, and adds a mixin audit when the system property asks for one. Unless every
 * patch group is disabled, it then registers the runtime helpers: client-only ones on the client
 * dist, followed by ones registered on both sides. Each helper that targets another mod is
 * registered only when that mod is loaded. The config is registered before the early return, so
 * the file is still read when everything else is skipped.
 */
package com.wellevo.collections_of_optimizations;

import com.wellevo.collections_of_optimizations.core.AquamiraeMultipartCount;
import com.wellevo.collections_of_optimizations.core.CameraShakeScanCache;
import com.wellevo.collections_of_optimizations.core.CaveBiomeGate;
import com.wellevo.collections_of_optimizations.core.ClientLevelRelease;
import com.wellevo.collections_of_optimizations.core.ClientTickStamp;
import com.wellevo.collections_of_optimizations.core.ClientUnloadRelease;
import com.wellevo.collections_of_optimizations.core.CoOMixinPlugin;
import com.wellevo.collections_of_optimizations.core.CreateRuntimeDataCache;
import com.wellevo.collections_of_optimizations.core.CurioPresenceCache;
import com.wellevo.collections_of_optimizations.core.CuriosSlotCache;
import com.wellevo.collections_of_optimizations.core.DnlClientLeakGuard;
import com.wellevo.collections_of_optimizations.core.DnlLeakGuard;
import com.wellevo.collections_of_optimizations.core.EeeabTargetRelease;
import com.wellevo.collections_of_optimizations.core.ElysiumSoundTransformers;
import com.wellevo.collections_of_optimizations.core.EmfStatuePause;
import com.wellevo.collections_of_optimizations.core.EmiHistoryRelease;
import com.wellevo.collections_of_optimizations.core.EmiLootLeakGuard;
import com.wellevo.collections_of_optimizations.core.EnderscapeMusicLeakGuard;
import com.wellevo.collections_of_optimizations.core.EtfWarm;
import com.wellevo.collections_of_optimizations.core.FlywheelWarm;
import com.wellevo.collections_of_optimizations.core.LeakTrackerPruner;
import com.wellevo.collections_of_optimizations.core.ModClientLeakGuards;
import com.wellevo.collections_of_optimizations.core.ModLeakGuards;
import com.wellevo.collections_of_optimizations.core.MqtBufferSweep;
import com.wellevo.collections_of_optimizations.core.ServerMobWarmup;
import com.wellevo.collections_of_optimizations.core.SodiumVideoScreenRedirect;
import com.wellevo.collections_of_optimizations.core.StalePlayerMaps;
import com.wellevo.collections_of_optimizations.core.StructureTemplateRelease;
import com.wellevo.collections_of_optimizations.core.StructurifyHeightCacheEpoch;
import com.wellevo.collections_of_optimizations.core.WarmClasses;
import com.wellevo.collections_of_optimizations.core.WarmInit;
import com.wellevo.collections_of_optimizations.core.XaeroConfigFrame;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.MixinEnvironment;

/**
 * collections_of_optimizations — many small collection/caching optimizations.
 *
 * The entry point registers the config and the runtime listeners, each only when the mod it
 * belongs to is loaded.
 */
@Mod(CollectionsOfOptimizations.MOD_ID)
public final class CollectionsOfOptimizations {
    public static final String MOD_ID = "collections_of_optimizations";

    public CollectionsOfOptimizations(IEventBus modEventBus, ModContainer modContainer) {
        // This comes before the all-disabled return, so the spec and its load and reload hooks
        // exist in every case.
        modContainer.registerConfig(ModConfig.Type.COMMON, CoOConfig.SPEC);
        modEventBus.addListener(CoOConfig::onLoad);
        modEventBus.addListener(CoOConfig::onReload);
        // With -Dcoo.audit=true, audit the loaded mixins once loading completes.
        if (Boolean.getBoolean("coo.audit")) {
            // The listener is added on the mod bus with the event class given explicitly. Catching
            // Throwable means a failing audit only logs and loading goes on.
            modEventBus.addListener(FMLLoadCompleteEvent.class, e -> {
                Logger log = LoggerFactory.getLogger("coo-audit");
                try {
                    MixinEnvironment.getCurrentEnvironment().audit();
                    log.info("[coo-audit] mixin audit done");
                } catch (Throwable t) {
                    // Report, don't crash.
                    log.error("[coo-audit] audit threw", t);
                }
            });
        }
        // Nothing from here on is registered when every patch group is disabled.
        if (CoOMixinPlugin.allPatchesDisabled()) return;
        // The config screen and the client helpers are registered only on the client dist. A
        // dedicated server goes straight to the registrations on both sides.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ClientConfigScreen.register(modContainer);
            ClientTickStamp.register();
            CameraShakeScanCache.register();
            ClientLevelRelease.register();
            WarmInit.register();
            WarmClasses.register();
            if (ModList.get().isLoaded("entity_texture_features"))
                EtfWarm.register();
            if (ModList.get().isLoaded("entity_model_features"))
                EmfStatuePause.register(modEventBus);
            // Only for Flywheel 1.x and later.
            if (ModList.get().getModContainerById("flywheel")
                    .filter(c -> c.getModInfo().getVersion().getMajorVersion() >= 1).isPresent())
                FlywheelWarm.register();
            if (ModList.get().isLoaded("xaerolib"))
                XaeroConfigFrame.register();
            ClientUnloadRelease.register();
            // Any one of the three mods is enough for the shared client leak guards.
            if (ModList.get().isLoaded("citadel") || ModList.get().isLoaded("alexscaves")
                    || ModList.get().isLoaded("xaerominimap"))
                ModClientLeakGuards.register();
            if (ModList.get().isLoaded("dungeonnowloading"))
                DnlClientLeakGuard.register();
            if (ModList.get().isLoaded("emi"))
                EmiHistoryRelease.register();
            // SodiumVideoScreenRedirect needs both mods. With only one of them it is never
            // registered.
            if (ModList.get().isLoaded("betterfpsdist") && ModList.get().isLoaded("sodium"))
                SodiumVideoScreenRedirect.register();
        }
        // These four are registered whenever any patch group is enabled, with no mod check, on
        // both client and server.
        StalePlayerMaps.register();
        StructureTemplateRelease.register();
        ModLeakGuards.register();
        ServerMobWarmup.register();
        if (ModList.get().isLoaded("alltheleaks"))
            LeakTrackerPruner.register();
        if (ModList.get().isLoaded("create"))
            CreateRuntimeDataCache.register(modEventBus);
        // The gate follows the Alex's Caves config that each server's world generates with.
        if (ModList.get().isLoaded("alexscaves"))
            NeoForge.EVENT_BUS.addListener((ServerAboutToStartEvent event) -> CaveBiomeGate.refresh());
        if (ModList.get().isLoaded("emi_loot"))
            EmiLootLeakGuard.register();
        if (ModList.get().isLoaded("aquamirae"))
            AquamiraeMultipartCount.register();
        if (ModList.get().isLoaded("structurify"))
            StructurifyHeightCacheEpoch.register();
        if (ModList.get().isLoaded("enderscape"))
            EnderscapeMusicLeakGuard.register();
        if (ModList.get().isLoaded("eeeabsmobs"))
            EeeabTargetRelease.register();
        if (ModList.get().isLoaded("more_quest_types"))
            MqtBufferSweep.register();
        // dungeonnowloading also gets DnlClientLeakGuard in the client branch. This is the
        // separate registration done on both sides.
        if (ModList.get().isLoaded("dungeonnowloading"))
            DnlLeakGuard.register();
        if (ModList.get().isLoaded("elysium_api"))
            ElysiumSoundTransformers.register();
        // When Curios is present, both Curios caches are registered together.
        if (ModList.get().isLoaded("curios")) {
            CuriosSlotCache.register();
            CurioPresenceCache.register();
        }
    }
}
