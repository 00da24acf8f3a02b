/*
 * Checks that a block state string parses against the block registry, rethrowing a parse failure
 * as an unchecked exception. With the once option on, strings that parsed are kept in a concurrent
 * set so repeat checks skip parsing.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.arguments.blocks.BlockStateParser;
import net.minecraft.core.registries.BuiltInRegistries;

public final class FinalStateChecks {
    private static final Set<String> VALID = ConcurrentHashMap.newKeySet();

    private FinalStateChecks() {}
    public static void check(String state) {
        final boolean once = CoOConfig.structureessentialsCheckFinalStateOnce;
        if (once && VALID.contains(state)) return;
        try {
            BlockStateParser.m_245437_(BuiltInRegistries.f_256975_.m_255303_(), state, true);
        } catch (CommandSyntaxException e) {
            throw new RuntimeException(e);
        }
        // The set stops growing at 65536 entries, so strings seen after that are parsed on every
        // call.
        if (once && VALID.size() < 65536) VALID.add(state);
    }
}
