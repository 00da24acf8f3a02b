package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.client.Minecraft;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs the static initialisation of a few heavy client classes once, early, instead of
 * when they are first used.
 */
public final class WarmInit {
    private WarmInit() {
    }

    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");

    /** Mod id and class name. Warmed only when the mod is installed. */
    private static final String[][] CLASSES = {
            {"supplementaries", "net.mehvahdjukaar.supplementaries.client.TextUtils"},
    };

    /**
     * Set before the loop, so the warmup runs once even when a class fails.
     */
    private static boolean done;

    public static void register() {
        NeoForge.EVENT_BUS.addListener(WarmInit::onClientTick);
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        // The config is checked on every tick until the warmup runs. Turning it off before then
        // skips the warmup.
        if (done || !CoOConfig.vanillaWarmHeavyClassInit) return;
        Minecraft mc = Minecraft.getInstance();
        // Waits until no overlay is showing and the font is ready.
        if (mc.getOverlay() != null || mc.font == null) return;
        done = true;
        long begin = System.nanoTime();
        int count = 0;
        for (String[] entry : CLASSES) {
            // The mod check comes first, so the class name is never looked up when the mod is
            // absent.
            if (!ModList.get().isLoaded(entry[0])) continue;
            try {
                // forName with initialise=true runs the static initialiser without
                // constructing anything.
                Class.forName(entry[1], true, WarmInit.class.getClassLoader());
                count++;
            } catch (Throwable t) {
                // A class that fails here still initialises the normal way when first used.
                LOGGER.warn("Could not initialise {} early", entry[1], t);
            }
        }
        // Logs only the classes that initialised without throwing.
        LOGGER.info("Initialised {} heavy client classes early in {} ms", count, (System.nanoTime() - begin) / 1_000_000L);
    }
}
