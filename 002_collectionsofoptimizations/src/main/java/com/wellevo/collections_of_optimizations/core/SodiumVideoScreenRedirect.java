/*
 * Listens for screens being opened and, when the config flag is on and the requested screen is
 * exactly VideoSettingsScreen, swaps in a screen built from a method handle that takes the current
 * screen. The handle is resolved on the first matching open and cached, and resolved makes sure
 * resolution is tried only once. A failed call clears the handle so later opens keep the vanilla
 * screen. Nothing runs until register is called.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.VideoSettingsScreen;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Replaces the vanilla video settings screen with Reese's Sodium Options' screen when that mod is loaded,
 * or with Sodium's otherwise. If neither resolves, or opening fails, the vanilla screen is kept.
 * Registered at EventPriority.LOWEST so other listeners of the Opening event run first.
 */
public final class SodiumVideoScreenRedirect {

    private static final Logger LOG = LoggerFactory.getLogger("CoO");

    private static final String REESES = "me.flashyreese.mods.reeses_sodium_options.client.gui.SodiumVideoOptionsScreen";
    private static final String SODIUM = "net.caffeinemc.mods.sodium.client.gui.VideoSettingsScreen";

    /**
     * Null when neither class resolves or after a failed open, and in both cases the event passes
     * through unchanged.
     */
    private static MethodHandle factory;
    /**
     * Set before the lookups so a failed resolution is not retried on every open.
     */
    private static boolean resolved;

    private SodiumVideoScreenRedirect() {}

    public static void register() {
        // The false argument means cancelled Opening events are not received.
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST, false, ScreenEvent.Opening.class, SodiumVideoScreenRedirect::onOpening);
    }

    private static void onOpening(ScreenEvent.Opening event) {
        Screen requested = event.getNewScreen();
        if (!CoOConfig.betterFpsDistSodiumVideoScreen || requested == null) {
            return;
        }
        // Exact class only, subclasses are left alone.
        if (requested.getClass() != VideoSettingsScreen.class) {
            return;
        }
        MethodHandle make = factory();
        if (make == null) {
            return;
        }
        try {
            // The current screen, which may be null, is passed as the handle's single Screen
            // argument.
            Screen screen = (Screen) make.invoke(event.getCurrentScreen());
            // A null result leaves the vanilla screen in place.
            if (screen != null) {
                event.setNewScreen(screen);
            }
        } catch (Throwable t) {
            // Keep the vanilla screen from now on.
            LOG.warn("[CoO] Could not open Sodium's video settings, keeping the vanilla screen", t);
            // resolved stays true, so factory() returns null on every later open.
            factory = null;
        }
    }

    private static MethodHandle factory() {
        if (resolved) {
            return factory;
        }
        resolved = true;
        MethodHandles.Lookup lookup = MethodHandles.publicLookup();
        MethodType fromParent = MethodType.methodType(void.class, Screen.class);
        // Prefer Reese's Sodium Options when it is loaded, falling back to Sodium's own screen.
        if (ModList.get().isLoaded("reeses_sodium_options")) {
            try {
                Class<?> reeses = Class.forName(REESES);
                // findConstructor yields a handle returning the REESES class, and asType widens
                // that return to Screen so both branches share the (Screen)Screen type used at the
                // call site.
                factory = lookup.findConstructor(reeses, fromParent)
                        .asType(MethodType.methodType(Screen.class, Screen.class));
                return factory;
            } catch (ReflectiveOperationException | LinkageError e) {
                LOG.warn("[CoO] Reese's Sodium Options screen not found, using Sodium's", e);
            }
        }
        try {
            Class<?> sodium = Class.forName(SODIUM);
            // Fallback is a static createScreen(Screen) method on the SODIUM class, and if that
            // fails too the handle stays null.
            factory = lookup.findStatic(sodium, "createScreen", MethodType.methodType(Screen.class, Screen.class));
        } catch (ReflectiveOperationException | LinkageError e) {
            LOG.warn("[CoO] Sodium's video settings screen not found, Better FPS Dist will keep the vanilla screen", e);
        }
        return factory;
    }
}
