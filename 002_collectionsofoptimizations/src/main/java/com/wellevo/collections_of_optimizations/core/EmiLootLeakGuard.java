/*
 * When the server stops and the emiLootServerData flag is on, empties emi_loot's five static
 * collections reached through the accessor. It also resets LootTableParser's static fields,
 * setting the loot manager and registry ops to null.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.mixin.emiloot.EmiLootParserAccessor;

import fzzyhmstrs.emi_loot.parser.LootTableParser;

import java.util.LinkedList;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;

/* clears emi_loot's static parser state when the server stops */
public final class EmiLootLeakGuard {
    private EmiLootLeakGuard() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(ServerStoppedEvent.class, event -> {
            if (!CoOConfig.emiLootServerData) {
                return;
            }
            EmiLootParserAccessor.coo$chest().clear();
            EmiLootParserAccessor.coo$block().clear();
            EmiLootParserAccessor.coo$mob().clear();
            EmiLootParserAccessor.coo$gameplay().clear();
            EmiLootParserAccessor.coo$archaeology().clear();
            LootTableParser.lootManager = null;
            LootTableParser.registryOps = null;
            // The direct-drop list is replaced with a fresh empty LinkedList instead of null, so
            // the field stays non-null.
            LootTableParser.parsedDirectDrops = new LinkedList<>();
        });
    }
}
