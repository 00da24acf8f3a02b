/*
 * Launches a dedicated server with several client-side mods listed and checks that no client-only
 * helper runs, while helpers meant for both sides still act. WarmupScenes.run reports what the
 * warmup stage did; the config folder, the config screen extension, the client tick stamp and
 * EMI's history are then checked for signs of client work. Last, a server stop is posted and
 * emi_loot's chest map and loot manager are expected to be cleared.
 */
package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.wellevo.collections_of_optimizations.core.ClientTickStamp;
import com.wellevo.collections_of_optimizations.mixin.emiloot.EmiLootParserAccessor;

import dev.emi.emi.runtime.EmiHistory;
import fzzyhmstrs.emi_loot.parser.LootTableParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

import org.junit.jupiter.api.Test;

/** A dedicated server gets no client helper, and the helpers for both sides still work. */
class ServerStartTest {
    @SuppressWarnings("unchecked")
    @Test
    void dedicatedServerGetsNoClientHelper() throws Exception {
        Path dir = Game.launch(Dist.DEDICATED_SERVER, null, "emi", "emi_loot", "entity_texture_features", "entity_model_features", "alltheleaks");
        Game game = new Game().start();
        WarmupScenes.Seen seen = WarmupScenes.run(game);
        assertFalse(seen.heavyClassesWarmed(), "no WarmInit");
        // No config/collections_of_optimizations folder under the launch directory means neither
        // helper that writes there ran.
        assertFalse(Files.exists(dir.resolve("config/collections_of_optimizations")), "no WarmClasses or EtfWarm");
        assertFalse(seen.statuePaused(), "no EmfStatuePause");
        assertTrue(seen.pruning(), "the leak tracker pruner runs on both sides");

        assertFalse(game.container.getCustomExtension(IConfigScreenFactory.class).isPresent());
        // Zero means no client tick has stamped the counter.
        assertEquals(0, ClientTickStamp.current());
        EmiHistory.push("recipe screen");
        // The logout event is posted while the history holds an entry; the entry must survive
        // because the releasing helper is client-only.
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        assertFalse(EmiHistory.isEmpty(), "EmiHistoryRelease is client-only");

        ((java.util.Map<ResourceLocation, Object>) EmiLootParserAccessor.coo$chest())
                .put(ResourceLocation.parse("chests/village"), "sender");
        // The chest map, filled just above, and lootManager are both set before the stop so their
        // clearing can be seen.
        LootTableParser.lootManager = "loot";
        // A bare server with no levels is enough to post the stop that the both-sides helper
        // listens for.
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(new MinecraftServer(java.util.List.of())));
        assertEquals(0, EmiLootParserAccessor.coo$chest().size(), "a server stop empties emi_loot's parser maps");
        assertNull(LootTableParser.lootManager);
    }
}
