/*
 * Reads a caller-supplied ThreadLocal guard, but skips it and returns TRUE for a non-null,
 * non-server block getter when the config option is on and CableFacadePresence reports no facade.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;

public final class CableFacadeGuard {
    private CableFacadeGuard() {}

    public static Object get(ThreadLocal<?> guard, BlockGetter getter) {
        if (CoOConfig.cablefacadesSkipGuardWhenEmpty && getter != null && !(getter instanceof ServerLevel) && !CableFacadePresence.any()) {
            return Boolean.TRUE;
        }
        return guard.get();
    }
}
