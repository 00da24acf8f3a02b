package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Purges stale entity keys from static maps owned by other mods, so removed players and entities are not kept
 * alive by them.
 *
 * Map targets are resolved reflectively: every static Map field declared on each listed owner class of a loaded
 * mod. Maps are swept every 200 ticks, and on player clone and logout.
 */
public final class StalePlayerMaps {

    /**
     * Counted in ticks (at their end), with separate counters for server and client.
     */
    private static final int SWEEP_INTERVAL = 200;

    /**
     * Each row is a mod id and an owner class whose static maps are swept. Rows for mods not
     * loaded are skipped.
     */
    private static final String[][] SERVER_OWNERS = {
            {"moreartifacts", "net.gobies.moreartifacts.util.MAUtils"},
            {"moreartifacts", "net.gobies.moreartifacts.util.Teleport"},
            {"moreartifacts", "net.gobies.moreartifacts.item.artifacts.NecroplasmAmuletItem"},
            {"moreartifacts", "net.gobies.moreartifacts.item.artifacts.SpectreAmuletItem"},
            {"tonsofenchants", "com.deltajay.tonsofenchants.enchantments.Enchantments.Excavator"},
    };

    private static final String[][] CLIENT_OWNERS = {
            {"celestisynth", "org.thecelestialworkshop.celestisynth.api.animation.player.CSAnimator"},
            {"brutality", "net.goo.brutality.client.player_animation.AnimationHelper"},
    };

    /**
     * Null until first use. Afterwards the list is never null, but it may be empty when no owner
     * yields a map.
     */
    private static List<Map<?, ?>> serverMaps;
    private static List<Map<?, ?>> clientMaps;
    private static int serverTicks;
    private static int clientTicks;

    private StalePlayerMaps() {
    }

    public static void register() {
        // Nothing relevant installed: no listeners.
        if (anyLoaded(SERVER_OWNERS)) {
            NeoForge.EVENT_BUS.addListener(StalePlayerMaps::onServerTick);
            NeoForge.EVENT_BUS.addListener(StalePlayerMaps::onClone);
            NeoForge.EVENT_BUS.addListener(StalePlayerMaps::onLoggedOut);
        }
        if (FMLEnvironment.dist.isClient() && anyLoaded(CLIENT_OWNERS)) {
            Client.register();
        }
    }

    private static boolean anyLoaded(String[][] owners) {
        for (String[] owner : owners) {
            if (ModList.get().isLoaded(owner[0])) {
                return true;
            }
        }
        return false;
    }

    // Resolved lazily on first use and cached.
    private static List<Map<?, ?>> serverMaps() {
        return serverMaps == null ? serverMaps = resolve(SERVER_OWNERS) : serverMaps;
    }

    private static List<Map<?, ?>> clientMaps() {
        return clientMaps == null ? clientMaps = resolve(CLIENT_OWNERS) : clientMaps;
    }

    private static void onServerTick(ServerTickEvent.Post event) {
        // The counter advances at each tick end, so a sweep runs on every 200th tick end.
        if (++serverTicks < SWEEP_INTERVAL) {
            return;
        }
        serverTicks = 0;
        sweep(serverMaps(), null);
    }

    // The original player object is being replaced; drop its entries.
    private static void onClone(PlayerEvent.Clone event) {
        if (!event.getEntity().level().isClientSide()) {
            sweep(serverMaps(), event.getOriginal());
        }
    }

    // Drop the entries of a player who logged out.
    private static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!event.getEntity().level().isClientSide()) {
            sweep(serverMaps(), event.getEntity());
        }
    }

    /** Drops the entry keyed on {@code gone} (null for none) and every entry keyed on a removed entity. */
    private static void sweep(List<Map<?, ?>> maps, Entity gone) {
        if (!CoOConfig.vanillaPurgeStalePlayerMaps) {
            return;
        }
        for (Map<?, ?> map : maps) {
            if (map.isEmpty()) {
                continue;
            }
            try {
                if (gone != null) {
                    // Removed by key even if it would not pass the removed-entity test below.
                    map.remove(gone);
                }
                // Keys that are not entities are left alone.
                map.keySet().removeIf(key -> key instanceof Entity entity && entity.isRemoved());
            } catch (RuntimeException ignored) {
                // A map that cannot be modified is skipped; the next sweep tries again.
            }
        }
    }

    private static List<Map<?, ?>> resolve(String[][] owners) {
        List<Map<?, ?>> maps = new ArrayList<>();
        for (String[] owner : owners) {
            if (!ModList.get().isLoaded(owner[0])) {
                continue;
            }
            try {
                // The class is loaded without initialization; reading a field below may still
                // initialize it.
                for (Field field : Class.forName(owner[1], false, StalePlayerMaps.class.getClassLoader())
                        .getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers())
                            && Map.class.isAssignableFrom(field.getType())) {
                        // Fields may be private.
                        field.setAccessible(true);
                        // The map object is captured once. A field later reassigned to a new map
                        // is not swept, and a field that is null at first use is skipped.
                        if (field.get(null) instanceof Map<?, ?> map) {
                            maps.add(map);
                        }
                    }
                }
            } catch (Throwable ignored) {
                // Owner class missing or changed: its maps are simply not purged.
            }
        }
        return maps;
    }

    /** Client-side listeners, registered only on the client dist. */
    private static final class Client {

        static void register() {
            NeoForge.EVENT_BUS.addListener(Client::onClientTick);
            NeoForge.EVENT_BUS.addListener(Client::onClone);
            NeoForge.EVENT_BUS.addListener(Client::onLoggingOut);
        }

        private static void onClientTick(ClientTickEvent.Post event) {
            if (++clientTicks < SWEEP_INTERVAL) {
                return;
            }
            clientTicks = 0;
            sweep(clientMaps(), null);
        }

        private static void onClone(ClientPlayerNetworkEvent.Clone event) {
            sweep(clientMaps(), event.getOldPlayer());
        }

        // On logging out every entity key is dropped.
        private static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
            if (!CoOConfig.vanillaPurgeStalePlayerMaps) {
                return;
            }
            for (Map<?, ?> map : clientMaps()) {
                try {
                    // Unlike sweep, this drops every entity key, removed or not.
                    map.keySet().removeIf(key -> key instanceof Entity);
                } catch (RuntimeException ignored) {
                }
            }
        }
    }
}
