package com.wellevo.collections_of_optimizations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.wellevo.collections_of_optimizations.core.AmbientBiomeMatchCache;

import java.lang.reflect.Proxy;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;

import org.junit.jupiter.api.Test;

import team.creative.ambientsounds.condition.BiomeCondition;

/** A biome match is remembered for the very condition array and biome it was made for, and no other. */
class AmbientSoundsTest {
    @SuppressWarnings("unchecked")
    private static Holder<Biome> biome() {
        return (Holder<Biome>) Proxy.newProxyInstance(Holder.class.getClassLoader(), new Class<?>[] {Holder.class},
                (proxy, method, args) -> method.getName().equals("equals") ? proxy == args[0] : null);
    }

    @Test
    void matchesAreStoredPerConditionArrayAndBiome() {
        BiomeCondition condition = new BiomeCondition();
        BiomeCondition[] conditions = {condition};
        Holder<Biome> plains = biome();
        assertNull(AmbientBiomeMatchCache.get(conditions, plains));
        AmbientBiomeMatchCache.put(conditions, plains, true);
        assertEquals(Boolean.TRUE, AmbientBiomeMatchCache.get(conditions, plains));
        AmbientBiomeMatchCache.put(conditions, plains, false);
        assertEquals(Boolean.FALSE, AmbientBiomeMatchCache.get(conditions, plains));
        // Another biome, or an equal array that is not the same one, has no answer yet.
        assertNull(AmbientBiomeMatchCache.get(conditions, biome()));
        assertNull(AmbientBiomeMatchCache.get(new BiomeCondition[] {condition}, plains));
    }
}
