/*
 * Clears or nulls fields in other mods that can keep a level or server reachable, from Forge
 * listeners that register adds. On every dist, a server-stop listener handles Citadel, copycats, a
 * fixed table of mod statics and any objects passed to trackServerHolder, but only while
 * releaseStoppedServer is set. On the client, register also resolves the Simply Swords and JEI
 * fields once, and adds a logout listener and, when a JEI field resolved, a clone listener. Maps
 * and collections are emptied in place, and other values are nulled where the field allows.
 */
package com.wellevo.collections_of_optimizations.core;

import com.github.alexthe666.citadel.ServerProxy;
import com.wellevo.collections_of_optimizations.CoOConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Drops mod caches that keep a level or server reachable after the player
 * leaves a world or the server stops.
 */
public final class ClientLevelRelease {
    // mod statics released when the server stops: mod id, owner class, field.
    private static final String[][] SERVER_STATICS = {
            {"opposing_force", "com.unusualmodding.opposing_force.utils.CommonProxy", "SKYVERN_SPAWNER_MAP"},
            {"kubejs", "dev.latvian.mods.kubejs.server.KubeJSReloadListener", "resources"}
    };

    // objects holding the server in a field of their own, with that field's
    // name; the field is nulled when the server stops
    private static final Map<Object, String> SERVER_HOLDERS = Collections.synchronizedMap(new WeakHashMap<>());

    // simply swords' static client level field
    private static Field simplySwordsGloamWorld;

    // JEI's fake menus for anvil and grindstone recipes.
    private static Field[] jeiFakeMenus = new Field[0];

    private ClientLevelRelease() {}

    /**
     * Nothing is released until this runs, because every listener is added here.
     */
    public static void register() {
        // registered regardless of dist, since servers stop on dedicated
        // servers too
        MinecraftForge.EVENT_BUS.addListener(ClientLevelRelease::onServerStopped);

        // On a dedicated server only the server-stop listener above is added; the client field
        // lookups and the logout and clone listeners are skipped.
        if (FMLEnvironment.dist != Dist.CLIENT) {
            return;
        }
        if (ModList.get().isLoaded("simplyswords")) {
            simplySwordsGloamWorld = staticField("net.sweenus.simplyswords.client.renderer.ObserverStatusVisualRenderer", "gloamWorld");
        }
        if (ModList.get().isLoaded("jei")) {
            // Lookups that fail give null and are filtered out, so this array may hold zero, one
            // or two fields.
            jeiFakeMenus = Stream.of(
                            staticField("mezz.jei.library.plugins.vanilla.anvil.AnvilHelper", "ANVIL_MENU"),
                            staticField("mezz.jei.library.plugins.vanilla.grindstone.GrindstoneHelper", "GRINDSTONE_MENU"))
                    .filter(Objects::nonNull).toArray(Field[]::new);
        }
        MinecraftForge.EVENT_BUS.addListener(ClientLevelRelease::onLoggingOut);
        // With no JEI field resolved, the clone listener would have nothing to release, so it is
        // not added.
        if (jeiFakeMenus.length > 0) {
            MinecraftForge.EVENT_BUS.addListener(ClientLevelRelease::onClone);
        }
    }

    private static void onClone(ClientPlayerNetworkEvent.Clone e) {
        releaseJeiFakeMenus();
    }

    private static void releaseJeiFakeMenus() {
        // The flag is read on each call, so changing the config affects the next logout or clone
        // without registering again.
        if (!CoOConfig.jeiReleaseFakeMenus) {
            return;
        }
        // A null owner reads the static value. See release for how maps, collections and other
        // values are handled.
        for (Field field : jeiFakeMenus) {
            release(field, null);
        }
    }

    /**
     * Keys are weak, so an entry goes away once its holder is collected. The field is later found
     * with getDeclaredField on the holder's runtime class, so it must be declared in that exact
     * class, not a superclass.
     */
    public static void trackServerHolder(Object holder, String field) {
        SERVER_HOLDERS.put(holder, field);
    }

    private static void onServerStopped(ServerStoppedEvent event) {
        if (!CoOConfig.releaseStoppedServer) {
            return;
        }
        ZetaWrapperMemo.forgetEvents();
        if (ModList.get().isLoaded("citadel")) {
            ServerProxy.setMinecraftServer(null);
        }
        // point copycats' server supplier at the live lookup instead of
        // the stopped server
        if (ModList.get().isLoaded("copycats")) {
            try {
                // The class is resolved by name at each stop, so copycats is only touched when
                // loaded; any lookup or invoke failure is ignored.
                Method setServer = Class.forName("com.copycatsplus.copycats.utility.LogicalSidedProvider")
                        .getMethod("setServer", Supplier.class);
                // The supplier asks ServerLifecycleHooks on every call instead of holding a
                // server, so it never returns the stopped instance.
                Supplier<MinecraftServer> current = ServerLifecycleHooks::getCurrentServer;
                setServer.invoke(null, current);
            } catch (ReflectiveOperationException | LinkageError ignored) {
            }
        }
        // These statics are resolved at each stop rather than in register, so they are also
        // released on a dedicated server, where register returns early.
        for (String[] entry : SERVER_STATICS) {
            if (ModList.get().isLoaded(entry[0])) {
                Field field = staticField(entry[1], entry[2]);
                if (field != null) {
                    release(field, null);
                }
            }
        }
        Object[] holders;
        // Iterating a synchronizedMap's entry set requires holding its lock; copying to an array
        // first lets the loop below run without it.
        synchronized (SERVER_HOLDERS) {
            holders = SERVER_HOLDERS.entrySet().toArray();
        }
        for (Object holder : holders) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) holder;
            Object owner = entry.getKey();
            // A weak key collected after the snapshot reads as null and is skipped.
            if (owner == null) {
                continue;
            }
            try {
                // A missing field, a final field or a primitive field that cannot take null throws
                // here and that holder is skipped.
                Field field = owner.getClass().getDeclaredField((String) entry.getValue());
                field.setAccessible(true);
                field.set(owner, null);
            } catch (ReflectiveOperationException | RuntimeException ignored) {
            }
        }
    }

    /**
     * Runs regardless of releaseStoppedServer; only the JEI step checks a config flag.
     */
    private static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        ZetaWrapperMemo.forgetEvents();
        if (ModList.get().isLoaded("subtle_effects")) {
            SubtleEffectsDisplayTick.release();
        }
        if (simplySwordsGloamWorld != null) {
            release(simplySwordsGloamWorld, null);
        }
        releaseJeiFakeMenus();
    }

    /**
     * Returns null when the class or field cannot be found, the class fails to link, or the field
     * is not static.
     */
    private static Field staticField(String owner, String name) {
        try {
            Field field = Class.forName(owner).getDeclaredField(name);
            if (!Modifier.isStatic(field.getModifiers())) {
                return null;
            }
            field.setAccessible(true);
            return field;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return null;
        }
    }

    /**
     * Maps and collections are emptied in place, so final fields and other references to the same
     * instance also see them empty. Exceptions such as a clear on an unmodifiable collection are
     * ignored.
     */
    private static void release(Field field, Object owner) {
        try {
            Object value = field.get(owner);
            if (value instanceof Map<?, ?> map) {
                map.clear();
            } else if (value instanceof Collection<?> collection) {
                collection.clear();
            } else if (value != null && !Modifier.isFinal(field.getModifiers())) {
                // anything else is dropped when the field can be written
                field.set(owner, null);
            }
        } catch (IllegalAccessException | RuntimeException ignored) {
        }
    }
}
