package com.wellevo.collections_of_optimizations.core;

import einstein.subtle_effects.util.Util;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Range check for Subtle Effects tickers. A 144 check remembers the 128 answer for the same entity, so a 128
 * check that directly follows it for that entity is answered without recomputing.
 */
public final class SubtleEffectsTickerRange {

    /**
     * Single-slot cache cleared by every call, so it answers only a 128 check made right after the
     * 144 check for the same entity.
     */
    private static Entity outer;
    private static boolean inner;

    private SubtleEffectsTickerRange() {
    }

    public static boolean inRange(Entity entity, int range) {
        if (range == 128 && entity == outer) {
            outer = null;
            return inner;
        }
        outer = null;
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player == null) {
            return false;
        }
        if (player.m_7306_(entity)) {
            if (range == 144) {
                // The player itself is always in range, for the following 128 check too.
                outer = entity;
                inner = true;
            }
            return true;
        }
        Vec3 position = entity.m_20182_();
        if (!Util.isChunkLoaded(entity.m_9236_(), position.m_7096_(), position.m_7094_())) {
            return false;
        }
        // Compared against range squared, so a range of 144 means 20736.
        double distance = player.m_20182_().m_82531_(position.m_7096_(), position.m_7098_(), position.m_7094_());
        if (range == 144) {
            // Remember the answer for a following 128 check (128 * 128 = 16384).
            outer = entity;
            inner = distance < 16384.0;
        }
        return distance < (double) range * range;
    }
}
