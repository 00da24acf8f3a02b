/*
 * Runs one fixed sequence of game events on the test harness and returns three flags read from its
 * effects. It registers a block entity type, posts client setup, captures the log of one client
 * tick, opens the title screen, and on the client side puts an ETF texture variator in place
 * before building a statue and posting shutdown. The flags come from three different sources: the
 * captured tick log, EMFAnimationApi asked about the statue after shutdown, and the names of the
 * live threads. Each step runs after the ones above it, so every event sees the registry, font,
 * screen and variator set up before it.
 */
package com.wellevo.collections_of_optimizations;

import com.wellevo.collections_of_optimizations.mixin.etf.EtfManagerAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.core.RegistrationInfo;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.GameShuttingDownEvent;

import traben.entity_model_features.EMFAnimationApi;
import traben.entity_model_features.utils.EMFEntity;
import traben.entity_texture_features.features.ETFManager;
import traben.entity_texture_features.features.texture_handlers.ETFTextureVariator;

/**
 * Posts what the game posts around the warmups (client setup, a client tick, the title screen,
 * shutdown) with a statue registered and an ETF variator built, and reads off what was done.
 */
final class WarmupScenes {
    /**
     * Parsed into the ResourceLocation that keys the variator put into ETFManager's map.
     */
    static final String ETF_ID = "minecraft:textures/entity/cow/cow.png";

    /**
     * Each flag is filled at the return in run: the log phrase, the statue's pause state, and
     * whether the pruner thread exists.
     */
    record Seen(boolean heavyClassesWarmed, boolean statuePaused, boolean pruning) {
    }

    /**
     * Both a block entity and an EMFEntity, so the same object can be given a registered type and
     * passed to EMFAnimationApi.isPaused.
     */
    static final class Statue extends BlockEntity implements EMFEntity {
        Statue(BlockEntityType<?> type) {
            super(type);
        }
    }

    static Seen run(Game game) {
        BlockEntityType<Statue> statue = new BlockEntityType<>();
        // The type is registered as supplementaries:statue before client setup is posted, so setup
        // already sees it in the registry.
        BuiltInRegistries.BLOCK_ENTITY_TYPE.register(ResourceKey.create(Registries.BLOCK_ENTITY_TYPE,
                ResourceLocation.fromNamespaceAndPath("supplementaries", "statue")), statue, RegistrationInfo.BUILT_IN);
        game.modBus.post(new FMLClientSetupEvent());
        // The client tick posted below runs with this font already set on the Minecraft instance.
        Minecraft.getInstance().font = new Font();
        String log = Game.log(() -> NeoForge.EVENT_BUS.post(new ClientTickEvent.Post()));
        // The title screen opens with null as the current screen, as on a first start.
        NeoForge.EVENT_BUS.post(new ScreenEvent.Opening(null, new TitleScreen()));
        // ETF builds a variator; its accessor is a client mixin.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            ResourceLocation cow = ResourceLocation.parse(ETF_ID);
            ((EtfManagerAccessor) ETFManager.getInstance()).coo$variators().put(cow, ETFTextureVariator.of(cow));
        }
        // The statue is built after setup and the title screen and before shutdown, and its pause
        // state is read only after shutdown has been posted.
        Statue shown = new Statue(statue);
        NeoForge.EVENT_BUS.post(new GameShuttingDownEvent());
        // The thread counts only if it is still alive after shutdown and its name matches exactly;
        // a missing thread gives false.
        boolean pruning = Thread.getAllStackTraces().keySet().stream()
                .anyMatch(thread -> thread.getName().equals("CoO leak tracker pruner"));
        return new Seen(log.contains("heavy client classes early"), EMFAnimationApi.isPaused(shown), pruning);
    }
}
