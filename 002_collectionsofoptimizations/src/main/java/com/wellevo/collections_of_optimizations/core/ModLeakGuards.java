/*
 * Clears static maps in Alex's Mobs, and the BmdBlockCacheState cache, once the server has
 * stopped, so their entries do not carry into the next server started in the same process. The
 * Alex's Mobs maps are reached by class and field name through reflection, so an absent class or
 * field leaves nothing cleared and raises no error.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/**
 * Server-side static-cache leak guards, cleared when the server stops.
 */
public final class ModLeakGuards {
    private ModLeakGuards() {
    }

    /**
     * Register the clears on {@link ServerStoppedEvent}.
     */
    public static void register() {
        // Read once at registration and captured by the listener; the config switch is checked on
        // every stop.
        boolean alexsMobs = ModList.get().isLoaded("alexsmobs");

        NeoForge.EVENT_BUS.addListener(ServerStoppedEvent.class, event -> {
            // Alex's Mobs static maps that would otherwise outlive the stopped server.
            if (alexsMobs && CoOConfig.alexsmobsLeakGuard) {
                clearStaticMap("com.github.alexthe666.alexsmobs.event.ServerEvents", "BEACHED_CACHALOT_WHALE_SPAWNER_MAP");
                clearStaticMap("com.github.alexthe666.alexsmobs.world.AMWorldData", "dataMap");
            }
            // This runs on every server stop, whether or not Alex's Mobs is loaded or its switch
            // is on.
            BmdBlockCacheState.clear();
        });
    }

    /** Clear a static Map field reflectively, tolerating a missing class or field. */
    private static void clearStaticMap(String className, String fieldName) {
        try {
            Field field = Class.forName(className, false, ModLeakGuards.class.getClassLoader())
                    .getDeclaredField(fieldName);
            // Only static Map fields are cleared; a field of any other kind is left untouched.
            if (!Modifier.isStatic(field.getModifiers()) || !Map.class.isAssignableFrom(field.getType())) {
                return;
            }
            field.setAccessible(true);
            Map<?, ?> map = (Map<?, ?>) field.get(null);
            if (map != null) map.clear();
        } catch (Throwable ignored) {
            // Absent class or field: nothing to clear.
        }
    }
}
