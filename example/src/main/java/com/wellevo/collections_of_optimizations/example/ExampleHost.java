/*
 * Does the host's part for the mod, and no more: launches with a dist, a game folder and a list of
 * mods; plays Mixin's part (asks the mod's mixin plugin about each mixin of its config) and
 * MixinSquared's part (asks the cancellers about the other mods' mixins they replace); then does
 * NeoForge's part: constructs the mod, loads its config, posts client setup (on a client) and load
 * complete, then a round of the game events its helpers listen to (a server that starts, ticks and
 * stops among them), printing what each step did.
 *
 * Arguments: client|server <game folder> [mod id[@version] ...]
 */
package com.wellevo.collections_of_optimizations.example;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.CollectionsOfOptimizations;
import com.wellevo.collections_of_optimizations.core.ClientTickStamp;
import com.wellevo.collections_of_optimizations.core.CoOMixinPlugin;
import com.wellevo.collections_of_optimizations.core.CuriosSlotCache;

import com.bawnorton.mixinsquared.api.MixinCanceller;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.fml.loading.moddiscovery.ModInfo;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/** Starts the mod as the game would, for one dist and a set of mods. */
public final class ExampleHost {
    /** Mixins of other mods that this mod's canceller may replace, by the mod that ships them. */
    private static final Map<String, List<String>> OTHER_MIXINS = Map.of(
            "aquamirae", List.of("dev.obscuria.aquamirae.integration.mixin.MixinLevel"),
            "cerbons_api", List.of("com.cerbon.cerbons_api.mixin.multipart_entities.EntityMixin"),
            "irons_spellbooks", List.of("io.redspace.ironsspellbooks.mixin.NoiseChunkMixin"),
            "species", List.of("com.ninni.species.mixin.client.geckolib.GeoBoneSurfingMixin"));

    private ExampleHost() {}

    public static void main(String[] args) throws Exception {
        if (args.length < 2 || !args[0].matches("client|server")) {
            System.err.println("usage: client|server <game folder> [mod id[@version] ...]");
            System.exit(2);
        }
        Dist dist = args[0].equals("client") ? Dist.CLIENT : Dist.DEDICATED_SERVER;
        List<String> mods = new ArrayList<>(Arrays.asList(args).subList(2, args.length));
        mods.add(CollectionsOfOptimizations.MOD_ID);
        FMLLoader.launch(dist, Path.of(args[1]), mods);
        System.out.println("[launch] " + dist + " with " + mods + ", game folder " + FMLPaths.GAMEDIR.get());

        mixins(dist);
        cancellers();

        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(new ModInfo(CollectionsOfOptimizations.MOD_ID, "1.0.0"), modBus);
        new CollectionsOfOptimizations(modBus, container);
        System.out.println("[neoforge] constructed the mod; all patches disabled: " + CoOMixinPlugin.allPatchesDisabled());
        ConfigTracker.INSTANCE.loadConfigs(ModConfig.Type.COMMON, FMLPaths.CONFIGDIR.get());
        System.out.println("[neoforge] loaded " + FMLPaths.CONFIGDIR.get().resolve("collections_of_optimizations-common.toml")
                + "; vanillaStructureTemplateSweepTicks = " + CoOConfig.vanillaStructureTemplateSweepTicks);
        if (dist.isClient()) {
            modBus.post(new FMLClientSetupEvent());
            System.out.println("[neoforge] posted client setup");
        }
        modBus.post(new FMLLoadCompleteEvent());
        System.out.println("[neoforge] posted load complete");
        if (dist.isClient()) Round.configScreen(container);
        Round.gameEvents(dist);
    }

    /** Mixin's part: the plugin's answer for each mixin of the config that this dist loads. */
    private static void mixins(Dist dist) throws Exception {
        JsonObject config;
        try (Reader reader = new InputStreamReader(ExampleHost.class.getClassLoader()
                .getResourceAsStream("collections_of_optimizations.mixins.json"), StandardCharsets.UTF_8)) {
            config = JsonParser.parseReader(reader).getAsJsonObject();
        }
        String pkg = config.get("package").getAsString() + ".";
        List<JsonElement> listed = new ArrayList<>();
        config.getAsJsonArray("mixins").forEach(listed::add);
        if (dist.isClient()) config.getAsJsonArray("client").forEach(listed::add);
        CoOMixinPlugin plugin = new CoOMixinPlugin();
        int applied = 0;
        TreeSet<String> skipped = new TreeSet<>();
        for (JsonElement name : listed) {
            String mixin = name.getAsString();
            if (plugin.shouldApplyMixin(null, pkg + mixin)) applied++;
            else skipped.add(mixin.substring(0, mixin.indexOf('.')));
        }
        System.out.println("[mixin] " + applied + " of " + listed.size() + " mixins apply; groups skipped: " + skipped);
    }

    /** MixinSquared's part: each canceller is asked about the loaded mods' mixins it replaces. */
    private static void cancellers() {
        for (MixinCanceller canceller : ServiceLoader.load(MixinCanceller.class)) {
            for (Map.Entry<String, List<String>> mod : OTHER_MIXINS.entrySet()) {
                if (!ModList.get().isLoaded(mod.getKey())) continue;
                for (String mixin : mod.getValue()) {
                    boolean cancel = canceller.shouldCancel(List.of(), mixin);
                    System.out.println("[mixinsquared] " + canceller.getClass().getSimpleName() + ": "
                            + mixin + (cancel ? " cancelled" : " kept"));
                }
            }
        }
    }

    /**
     * The steps that hand game classes around. They sit in their own class so that the JVM's verifier
     * loads those classes only when a step runs, after the launch, and Mixin can still patch them.
     */
    private static final class Round {
        /** The client's config screen, as the mod list's Config button opens it. */
        static void configScreen(ModContainer container) {
            Screen screen = container.getCustomExtension(IConfigScreenFactory.class)
                    .map(factory -> factory.createScreen(container, null)).orElse(null);
            if (screen instanceof ConfigurationScreen config) {
                List<String> shown = config.openSection(ModConfig.Type.COMMON).getElements().stream()
                        .map(ConfigurationScreen.ConfigurationSectionScreen.Element::key).toList();
                System.out.println("[client] config screen shows " + shown.size() + " sections: " + shown);
            }
        }

        /** A round of game events: a server that starts and ticks, a client that ticks and leaves, a stop. */
        static void gameEvents(Dist dist) {
            ServerLevel overworld = new ServerLevel();
            MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME);
            MinecraftServer server = new MinecraftServer(List.of(overworld), null,
                    new RegistryAccess.ImmutableRegistryAccess(List.of(biomes)));
            ServerLifecycleHooks.handleServerAboutToStart(server);
            post(new ServerAboutToStartEvent(), "server about to start");
            AddReloadListenerEvent reload = new AddReloadListenerEvent();
            NeoForge.EVENT_BUS.post(reload);
            for (PreparableReloadListener listener : reload.getListeners()) {
                listener.reload(CompletableFuture::completedFuture, null, ProfilerFiller.EMPTY, ProfilerFiller.EMPTY,
                        Runnable::run, Runnable::run).join();
            }
            System.out.println("[game] server data reloaded through " + reload.getListeners().size()
                    + " added reload listeners; curios slot generation " + CuriosSlotCache.generation());
            post(new ServerStartedEvent(server), "server started");
            for (int i = 0; i < 200; i++) NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(server));
            System.out.println("[game] 200 server ticks");
            ServerPlayer player = new ServerPlayer(overworld);
            post(new PlayerEvent.PlayerLoggedOutEvent(player), "a player logged out");
            if (dist.isClient()) {
                for (int i = 0; i < 3; i++) NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
                System.out.println("[game] 3 client ticks; client tick stamp " + ClientTickStamp.current());
                post(new LevelEvent.Unload(new Level(true)), "client level unloaded");
                post(new ClientPlayerNetworkEvent.LoggingOut(), "client logged out");
            }
            post(new ServerStoppedEvent(server), "server stopped; curios slot generation " + CuriosSlotCache.generation());
            ServerLifecycleHooks.handleServerStopped(server);
        }
    }

    private static void post(Event event, String what) {
        NeoForge.EVENT_BUS.post(event);
        System.out.println("[game] " + what);
    }
}
