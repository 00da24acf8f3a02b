/*
 * Keeps an ordered, de-duplicated set of variator ids. The set is loaded from a config file on the
 * first enabled tick or on save, grows from ETF's variator map whenever the title screen opens and
 * at shutdown, and is written back atomically when it changed. Ids read from the file are queued
 * and, at the end of each client tick while no overlay shows, built into the map until about two
 * milliseconds have passed. All state is static and unsynchronized.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.mixin.etf.EtfManagerAccessor;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.GameShuttingDownEvent;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import traben.entity_texture_features.features.ETFManager;
import traben.entity_texture_features.features.texture_handlers.ETFTextureVariator;

/**
 * Remembers which Entity Texture Features variators were built and saves their identifiers to a
 * file. On later launches the listed variators are built ahead of time, a bounded amount per client
 * tick, instead of on first sight of each entity.
 */
public final class EtfWarm {

    private static final Logger LOGGER = LogManager.getLogger("collections_of_optimizations");

    /**
     * Cap on ids collected into KNOWN; ids loaded from the file are not counted against this cap
     * when read.
     */
    private static final int MAX_LINES = 4000;

    /**
     * 2,000,000 ns is 2 ms. The budget is checked before each entry, so one slow build can overrun
     * it.
     */
    private static final long BUDGET_NANOS = 2_000_000L;

    /**
     * Insertion order is kept, so the saved file lists ids in first-seen order.
     */
    private static final Set<String> KNOWN = new LinkedHashSet<>();

    /**
     * Ids from the file still to build; only load() fills it.
     */
    private static final ArrayDeque<String> PENDING = new ArrayDeque<>();

    private static boolean loaded;

    /**
     * Set when KNOWN has gained or lost ids since the last write, so an unchanged list is not
     * rewritten.
     */
    private static boolean dirty;

    /**
     * reported, warmed and warmNanos feed the single summary log written once the queue drains.
     */
    private static boolean reported;

    private static int warmed;

    private static long warmNanos;

    private EtfWarm() { }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(EtfWarm::onClientTick);
        NeoForge.EVENT_BUS.addListener(EtfWarm::onScreenOpening);
        NeoForge.EVENT_BUS.addListener(EtfWarm::onShutdown);
    }

    private static Path file() {
        return FMLPaths.CONFIGDIR.get().resolve("collections_of_optimizations").resolve("warm-etf.txt");
    }

    @SuppressWarnings("unchecked")
    private static HashMap<ResourceLocation, ETFTextureVariator> variators() {
        return ((EtfManagerAccessor) ETFManager.getInstance()).coo$variators();
    }

    private static void onClientTick(ClientTickEvent.Post event) {
        // Works only at tick end, while enabled, and while no loading overlay shows.
        if (!CoOConfig.etfWarmTextures || Minecraft.getInstance().getOverlay() != null) {
            return;
        }
        if (!loaded) {
            load();
        }

        if (PENDING.isEmpty()) {
            return;
        }

        long begin = System.nanoTime();

        HashMap<ResourceLocation, ETFTextureVariator> map;
        try {
            // Fetched on each tick that has work, with the fetch counted inside the budget.
            map = variators();
        } catch (Throwable t) {
            // ETF's variator map is unavailable, so warming is given up.
            PENDING.clear();
            return;
        }

        // The clock is checked before each entry, so at least one entry is tried per tick. With
        // ten queued ids at 0.8 ms each, three are built per tick: the checks at 0, 0.8 and 1.6 ms
        // pass, and the check at 2.4 ms fails.
        while (!PENDING.isEmpty() && System.nanoTime() - begin < BUDGET_NANOS) {
            String line = PENDING.poll();
            ResourceLocation id = ResourceLocation.tryParse(line);
            // Unparsable lines, etf_skin ids and ids already in the map are skipped without
            // building; unparsable lines stay in KNOWN and are saved again.
            if (id == null || "etf_skin".equals(id.getNamespace()) || map.containsKey(id)) {
                continue;
            }

            try {
                // The built variator goes straight into ETF's map under the same id.
                map.put(id, ETFTextureVariator.of(id));
                warmed++;
            } catch (Throwable t) {
                // The entry could not be built, so it is dropped from the saved list.
                KNOWN.remove(line);
                dirty = true;
            }
        }

        // Accumulated across ticks, so the report gives total warming time rather than elapsed
        // wall time.
        warmNanos += System.nanoTime() - begin;

        // A tick with an empty queue returns earlier, so this logs only on the tick that drains a
        // non-empty queue. Clearing the queue after a map failure never logs.
        if (PENDING.isEmpty() && !reported) {
            reported = true;
            LOGGER.info("Entity Texture Features warmup prepared {} textures in {} ms", warmed, warmNanos / 1_000_000L);
        }
    }

    private static void collect() {
        try {
            for (ResourceLocation id : variators().keySet()) {
                // Collection stops at the cap even if later ids are new; ids already in KNOWN
                // count toward it.
                if (KNOWN.size() >= MAX_LINES) {
                    return;
                }

                // Entries in the etf_skin namespace are not listed.
                if (!"etf_skin".equals(id.getNamespace()) && KNOWN.add(id.toString())) {
                    dirty = true;
                }
            }
        } catch (Throwable t) {
            // Nothing is collected if ETF's variator map is unavailable.
        }
    }

    private static void onScreenOpening(ScreenEvent.Opening event) {
        // Opening the title screen is a save point in addition to shutdown.
        if (event.getNewScreen() instanceof TitleScreen) {
            collect();
            save();
        }
    }

    private static void onShutdown(GameShuttingDownEvent event) {
        collect();
        save();
    }

    private static void load() {
        // Set first, so a failed read is not retried on every tick.
        loaded = true;
        try {
            Path path = file();
            if (!Files.exists(path)) {
                return;
            }
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                line = line.trim();
                // Each line is trimmed, and blank and duplicate lines are dropped, so the queue
                // holds each id once.
                if (!line.isEmpty() && KNOWN.add(line)) {
                    PENDING.add(line);
                }
            }
        } catch (Throwable t) {
            // Losing the list only means this session builds variators on demand.
            LOGGER.warn("Entity Texture Features warmup list could not be read", t);
        }
    }

    private static void save() {
        // Loading before writing merges the file's ids into KNOWN, so a save that runs before the
        // first enabled tick does not drop them.
        if (!loaded) {
            load();
        }
        // With the option off nothing is written, even though collect may already have gathered
        // ids into KNOWN.
        if (!dirty || !CoOConfig.etfWarmTextures) {
            return;
        }

        try {
            Path path = file();
            Files.createDirectories(path.getParent());
            // Writes a sibling temp file and then atomically renames it over the list, so an
            // interrupted write leaves the old file intact. dirty is cleared only after the move
            // succeeds.
            Path temp = path.resolveSibling("warm-etf.txt.tmp");
            Files.write(temp, new ArrayList<>(KNOWN), StandardCharsets.UTF_8);
            Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            dirty = false;
        } catch (Throwable t) {
            LOGGER.warn("Entity Texture Features warmup list could not be written", t);
        }
    }
}
