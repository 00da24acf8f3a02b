/*
 * Frees client-side static caches held by other mods, with each guard active only when its mod is
 * loaded and its config switch is on. register attaches one logout listener that clears all three
 * caches, plus tick listeners that sweep Xaero's slime-seed cache and idle Alex's Caves cave-map
 * textures. Citadel's map is found once by reflection in CitadelLinkCache and remembered. The
 * Xaero and Alex's Caves caches are read through mixin accessors. CaveMaps removes renderers from
 * the two accessor maps and releases their textures through Minecraft's texture manager.
 */
package com.wellevo.collections_of_optimizations.core;

import com.github.alexmodguy.alexscaves.client.render.misc.CaveMapRenderer;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.mixin.alexscaves.CaveMapRendererAccessor;
import com.wellevo.collections_of_optimizations.mixin.xaerominimap.XaeroSlimeSeedsAccessor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client-side static-cache leak guards, each active only when its mod is loaded.
 */
public final class ModClientLeakGuards {
    private ModClientLeakGuards() {}

    /**
     * Register the guards for whichever of Citadel, Alex's Caves and Xaero's maps are loaded: clears on
     * logout, plus periodic sweeps of Xaero's slime-seed cache and of idle Alex's Caves cave-map textures.
     */
    public static void register() {
        boolean citadel = ModList.get().isLoaded("citadel");
        boolean alexscaves = ModList.get().isLoaded("alexscaves");
        // Xaero's guards need both the minimap and the world map loaded. These loaded flags are
        // read once here and captured by the listeners, while the config switches are checked
        // again on every event.
        boolean xaero = ModList.get().isLoaded("xaerominimap") && ModList.get().isLoaded("xaeroworldmap");
        NeoForge.EVENT_BUS.addListener(ClientPlayerNetworkEvent.LoggingOut.class, out -> {
            // Drop the entities Citadel's link-button cache still holds from the session being left.
            if (citadel && CoOConfig.citadelLeakGuard) CitadelLinkCache.clear();
            // Long.MIN_VALUE makes the sweep drop every cave-map renderer, not only the idle ones,
            // and release each one's texture.
            if (alexscaves && CoOConfig.alexscavesCaveMapRelease) CaveMaps.release(Long.MIN_VALUE);
            // Xaero's static slime-seeds cache would otherwise carry over into the next world.
            if (xaero && CoOConfig.xaeroSlimeSeedsLeakGuard) XaeroSlimeSeedsAccessor.coo$seedsUsed().clear();
        });
        if (xaero) {
            // Every 200 ticks, clear the slime-seeds cache once it holds more than 1024 entries.
            NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, post -> {
                // The counter only advances while the switch is on and resets when it reaches 200,
                // so the size check runs once per 200 enabled ticks. A cache with 1024 or fewer
                // entries is left alone.
                if (!CoOConfig.xaeroSlimeSeedsLeakGuard || ++xaeroTicks < 200) return;
                xaeroTicks = 0;
                HashMap<?, ?> cache = XaeroSlimeSeedsAccessor.coo$seedsUsed();
                if (cache.size() > 1024) cache.clear();
            });
        }
        if (alexscaves) {
            // Every 100 ticks, release cave-map textures that have gone unused for 30 seconds.
            NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, post -> {
                // This uses the same counter pattern. For example, at Util.getMillis() 100000 the
                // cutoff is 70000, so renderers last used before 70000 ms are released.
                if (!CoOConfig.alexscavesCaveMapRelease || ++ticks < 100) return;
                ticks = 0;
                CaveMaps.release(Util.getMillis() - CAVE_MAP_IDLE_MS);
            });
        }
    }

    // Idle time after which a cave-map texture is released.
    private static final long CAVE_MAP_IDLE_MS = 30000L;
    /**
     * Tick counters for the two periodic listeners, each used by one listener only.
     */
    private static int ticks;
    private static int xaeroTicks;

    /** Reach Citadel's private renderedEntities map (its field name varies by build). */
    private static final class CitadelLinkCache {
        private static final String[] BUTTONS = {
                "com.github.alexthe666.citadel.client.gui.EntityLinkButton",
                "com.citadel.client.gui.EntityLinkButton"};
        private static final String[] NAMES = {"renderedEntities", "renderedEntites"};
        /**
         * Set once the lookup has run, so a failed search is never repeated. After that, cache
         * holds the found map or null.
         */
        private static boolean looked;
        private static Map<?, ?> cache;

        /**
         * Empty the cache, dropping the held client entities. If the map found turns out to be
         * unmodifiable, forget it.
         */
        static void clear() {
            Map<?, ?> map = find();
            if (map == null) return;
            // An unmodifiable map drops the reference. Because looked stays true, later clears
            // return early instead of searching again.
            try { map.clear(); } catch (UnsupportedOperationException e) { cache = null; }
        }

        /**
         * Look the field up once, trying the known names and then the first Map-typed static field, so
         * a renamed field degrades to a no-op rather than an error.
         */
        private static Map<?, ?> find() {
            if (looked) return cache;
            looked = true;
            for (String buttonClass : BUTTONS) {
                // Each class name is tried in turn, and the first one that yields a static map is
                // kept.
                cache = fromButton(buttonClass);
                if (cache != null) return cache;
            }
            return null;
        }

        private static Map<?, ?> fromButton(String className) {
            try {
                // Passing false loads the class without running its static initialiser. A missing
                // class throws, and the catch below turns that into null.
                Class<?> clazz = Class.forName(className, false,
                        ModClientLeakGuards.class.getClassLoader());
                Field field = null;
                for (String name : NAMES) {
                    try { field = clazz.getDeclaredField(name); break; }
                    catch (NoSuchFieldException ignored) { /* try the next name */ }
                }
                // Fallback when no known name matches: take the first static field whose declared
                // type is a Map.
                if (field == null) {
                    for (Field f : clazz.getDeclaredFields()) {
                        if (Modifier.isStatic(f.getModifiers()) && Map.class.isAssignableFrom(f.getType())) {
                            field = f;
                            break;
                        }
                    }
                }
                // A field found by name that is not static cannot be read with a null receiver, so
                // it counts as a miss.
                if (field == null || !Modifier.isStatic(field.getModifiers())) return null;
                field.setAccessible(true);
                return (Map<?, ?>) field.get(null);
            } catch (Throwable ignored) {
                // Any failure, such as a missing class, refused access or a failed cast, makes
                // this class name a miss rather than an error.
                return null;
            }
        }
    }

    /** Reach Alex's Caves' client-static cave-map renderer caches. */
    private static final class CaveMaps {
        /**
         * Drop idle cave-map renderers from both the hand and frame maps and release their textures.
         * {@link Long#MIN_VALUE} releases every entry regardless of idle time (used on logout).
         */
        static void release(long before) {
            // Both the hand and the frame maps are swept with the same cutoff.
            sweep(CaveMapRendererAccessor.coo$hand(), before);
            sweep(CaveMapRendererAccessor.coo$frame(), before);
        }

        private static void sweep(Map<ItemStack, CaveMapRenderer> map, long before) {
            Iterator<Map.Entry<ItemStack, CaveMapRenderer>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                CaveMapRendererSlot renderer = (CaveMapRendererSlot) it.next().getValue();
                // An entry is kept when it was last used at or after the cutoff. Long.MIN_VALUE
                // skips this test, so every entry goes.
                if (before != Long.MIN_VALUE && renderer.coo$lastUsed() >= before) continue;
                // The entry leaves the map through the iterator before its texture is released,
                // which avoids a concurrent modification while iterating.
                it.remove();
                ResourceLocation textureId = renderer.coo$textureId();
                // A renderer with no texture id is still removed from the map, but no texture is
                // released for it.
                if (textureId != null) Minecraft.getInstance().getTextureManager().release(textureId);
            }
        }
    }
}
