/*
 * Validates a block state string by parsing it against the block registry, turning a syntax error
 * into an unchecked exception. When the check-once option is on, strings that parsed are kept in a
 * concurrent set and skipped on later calls.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.registries.BuiltInRegistries;

/**
 * Parses a final state string and throws on a malformed one. With the check-once option on, strings that
 * already parsed are remembered, up to a fixed number, and not parsed again.
 */
public final class FinalStateChecks {

    /**
     * Holds only strings that parsed without error, so a bad string is never added and throws
     * again on every call.
     */
    private static final Set<String> VALID = ConcurrentHashMap.newKeySet();

    private FinalStateChecks() {
    }

    public static void check(String finalState) {
        // The option is read on every call. With it off, the set is neither consulted nor grown.
        boolean once = CoOConfig.structureessentialsCheckFinalStateOnce;
        if (once && VALID.contains(finalState)) return;
        try {
            BlockStateParser.parseForBlock(BuiltInRegistries.BLOCK.asLookup(), finalState, true);
        } catch (CommandSyntaxException e) {
            throw new RuntimeException(e);
        }
        if (once && VALID.size() < 65536) {
            VALID.add(finalState);
        }
    }
}
