/*
 * Starts one client with five mods named and checks, by their effects, the helpers the mod's
 * constructor registers for them. The warmup, statue and pruner checks come from WarmupScenes.run
 * and from two files it leaves under the game directory. The remaining checks post NeoForge events
 * on the shared bus and read the state those events change. The emi_loot check at the end shows
 * that a helper for an unnamed mod is left out.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.ClientTickStamp;
import com.wellevo.collections_of_optimizations.core.CuriosSlotCache;

import dev.emi.emi.runtime.EmiHistory;
import fzzyhmstrs.emi_loot.parser.LootTableParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

import org.junit.jupiter.api.Test;

/**
 * A client with Curios, EMI, ETF, EMF and All The Leaks: the constructor registers the helpers its
 * code names for them, the client warmups and the leak tracker pruner, and no others.
 */
class ClientStartTest {
    @Test
    void clientGetsTheHelpersOfItsModsOnly() throws Exception {
        // The returned path is the game directory, whose config folder receives the warmup files.
        Path dir = Game.launch(Dist.CLIENT, null, "curios", "emi", "entity_texture_features", "entity_model_features", "alltheleaks");
        Game game = new Game().start();
        WarmupScenes.Seen seen = WarmupScenes.run(game);
        assertTrue(seen.heavyClassesWarmed(), "WarmInit warms the heavy client classes on a client tick");
        assertTrue(Files.exists(dir.resolve("config/collections_of_optimizations/warm-classes.txt")), "WarmClasses saves the loaded classes");
        assertTrue(Files.readString(dir.resolve("config/collections_of_optimizations/warm-etf.txt")).contains(WarmupScenes.ETF_ID),
                "EtfWarm saves the built variators");
        assertTrue(seen.statuePaused(), "EmfStatuePause pauses statues");
        assertTrue(seen.pruning(), "LeakTrackerPruner prunes All The Leaks' tracker");

        // The first config the tracker holds is the mod's own spec, and a config screen factory is
        // registered with the container.
        assertEquals(CoOConfig.SPEC, ConfigTracker.INSTANCE.configs().get(0).getSpec());
        assertTrue(game.container.getCustomExtension(IConfigScreenFactory.class).isPresent());

        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        // Read right after one posted tick; 2 counts that tick together with any that ran earlier
        // in the start.
        assertEquals(2, ClientTickStamp.current());

        EmiHistory.push("recipe screen");
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertTrue(EmiHistory.isEmpty(), "EmiHistoryRelease clears EMI's history on logout");

        AddReloadListenerEvent reload = new AddReloadListenerEvent();
        NeoForge.EVENT_BUS.post(reload);
        assertEquals(1, reload.getListeners().size(), "CuriosSlotCache adds its reload listener");
        int generation = CuriosSlotCache.generation();
        NeoForge.EVENT_BUS.post(new OnDatapackSyncEvent(null));
        // Datapack sync, posted with a null argument, must raise the Curios slot cache generation
        // by exactly one.
        assertEquals(generation + 1, CuriosSlotCache.generation());

        // A marker set by hand. A server stop leaves it in place because no guard that clears it
        // is registered.
        LootTableParser.lootManager = "loot";
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(new MinecraftServer(java.util.List.of())));
        assertEquals("loot", LootTableParser.lootManager, "no EmiLootLeakGuard without emi_loot");
    }
}
