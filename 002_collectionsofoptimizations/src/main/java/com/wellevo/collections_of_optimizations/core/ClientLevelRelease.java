/*
 * Clears references that other mods keep to a stopped server or client level, in response to
 * NeoForge events. register() installs a server-stopped listener on every side and, on the client
 * only, a logout listener. On server stop, a configured set of static fields is released and every
 * tracked holder object has its named instance field set to null. On logout, one static client
 * field is released if it was found at registration.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Drops leaked references to a stopped server from static state (configurable via
 * {@code releaseStoppedServer}). Two mechanisms: {@link #SERVER_STATICS} entries guarded by
 * the owner {@code modId}, and {@link #trackServerHolder} for fields of tracked objects.
 */
public final class ClientLevelRelease {
    /** Static fields to release, as {modId, owner class, field name}. */
    private static final String[][] SERVER_STATICS = {
            {"opposing_force", "com.unusualmodding.opposing_force.utils.CommonProxy", "SKYVERN_SPAWNER_MAP"},
            {"kubejs", "dev.latvian.mods.kubejs.server.KubeJSReloadListener", "resources"},
    };

    /** Objects whose named field is nulled on server stop; weakly keyed and synchronized. */
    private static final Map<Object, String> SERVER_HOLDERS =
            Collections.synchronizedMap(new WeakHashMap<>());

    /** Simply Swords' {@code ObserverStatusVisualRenderer.gloamWorld}; cleared on logout. */
    private static Field simplySwordsGloamWorld;

    private ClientLevelRelease() {
    }

    /**
     * Call once during setup; each call adds its listeners again.
     */
    public static void register() {
        NeoForge.EVENT_BUS.addListener(ClientLevelRelease::onServerStopped);
        // The server-stopped listener is added before this return, so it runs on dedicated servers
        // as well.
        if (FMLEnvironment.dist != Dist.CLIENT) return;
        if (ModList.get().isLoaded("simplyswords")) {
            // Resolved once here; it stays null if the class or field is missing or the field is
            // not static, and logout then does nothing.
            simplySwordsGloamWorld = staticField(
                    "net.sweenus.simplyswords.client.renderer.ObserverStatusVisualRenderer", "gloamWorld");
        }
        NeoForge.EVENT_BUS.addListener(ClientLevelRelease::onLoggingOut);
    }

    /** Tracks a live object whose {@code field} should be nulled on server stop. */
    public static void trackServerHolder(Object holder, String field) {
        // The key is weak, so tracking does not keep the holder alive; tracking the same holder
        // again replaces its field name, so one holder has one field.
        SERVER_HOLDERS.put(holder, field);
    }

    private static void onServerStopped(ServerStoppedEvent event) {
        // Checked at each event, so changing the setting at runtime takes effect on the next
        // server stop.
        if (!CoOConfig.releaseStoppedServer) return;

        if (ModList.get().isLoaded("copycats")) {
            try {
                // Gives the provider a supplier that asks the lifecycle hooks for the current
                // server at each use, instead of a reference to the stopped one.
                Class.forName("com.copycatsplus.copycats.utility.LogicalSidedProvider")
                        .getMethod("setServer", Supplier.class)
                        .invoke(null, (Supplier<MinecraftServer>)
                                ServerLifecycleHooks::getCurrentServer);
            } catch (ReflectiveOperationException | LinkageError ignored) {
                // class or method missing: leave the provider as it is
            }
        }

        for (String[] entry : SERVER_STATICS) {
            // Entries for mods that are not loaded are skipped before any class loading is tried.
            if (!ModList.get().isLoaded(entry[0])) continue;
            Field field = staticField(entry[1], entry[2]);
            if (field != null) release(field, null);
        }

        Object[] entries;
        // Iterating a synchronized map requires holding its lock; the snapshot lets the reflective
        // writes below run without it.
        synchronized (SERVER_HOLDERS) {
            entries = SERVER_HOLDERS.entrySet().toArray();
        }
        for (Object element : entries) {
            var entry = (Map.Entry<?, ?>) element;
            Object owner = entry.getKey();
            // A holder collected after the snapshot was taken reads back as a null key.
            if (owner == null) continue;
            try {
                // Only the holder's own class is searched, so a field declared in a superclass
                // throws NoSuchFieldException and that holder is skipped.
                var field = owner.getClass().getDeclaredField((String) entry.getValue());
                field.setAccessible(true);
                // Unlike release, this nulls the field whatever it holds, even maps and
                // collections.
                field.set(owner, null);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
        }
    }

    private static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Passes a null owner because the field was checked to be static.
        if (simplySwordsGloamWorld != null) release(simplySwordsGloamWorld, null);
    }

    private static Field staticField(String owner, String name) {
        try {
            var field = Class.forName(owner).getDeclaredField(name);
            // Non-static fields are rejected because release reads and writes them with a null
            // owner.
            if (!Modifier.isStatic(field.getModifiers())) return null;
            field.setAccessible(true);
            return field;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return null;
        }
    }

    /** Clears a held map or collection in place; other non-final values get nulled. */
    private static void release(Field field, Object owner) {
        try {
            Object value = field.get(owner);
            if (value instanceof Map<?, ?> map) {
                map.clear();
            } else if (value instanceof Collection<?> collection) {
                collection.clear();
            } else if (value != null && !Modifier.isFinal(field.getModifiers())) {
                field.set(owner, null);
            }
        } catch (IllegalAccessException | RuntimeException ignored) {
        }
    }
}
