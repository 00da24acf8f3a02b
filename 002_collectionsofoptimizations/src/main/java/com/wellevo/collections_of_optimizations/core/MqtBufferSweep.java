/*
 * Keeps the MoreQuestTypes per-player, per-tick buffers from growing without bound on the server.
 * Each buffer is a static map from player UUID to a map keyed by game tick, reached through mixin
 * accessors that maps() gathers into a list. Three listeners share that list: a periodic tick
 * sweep that trims old ticks, a logout handler that drops one player's entries, and a stop handler
 * that empties everything. Each listener checks the config switch on every event, so turning it
 * off halts all three.
 */
package com.wellevo.collections_of_optimizations.core;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.mixin.morequesttypes.MqtBreakBlockAccessor;
import com.wellevo.collections_of_optimizations.mixin.morequesttypes.MqtCommandAccessor;
import com.wellevo.collections_of_optimizations.mixin.morequesttypes.MqtDamageAccessor;
import com.wellevo.collections_of_optimizations.mixin.morequesttypes.MqtInteractAccessor;
import com.wellevo.collections_of_optimizations.mixin.morequesttypes.MqtReceiveDamageAccessor;
import com.wellevo.collections_of_optimizations.mixin.morequesttypes.MqtSpellCastAccessor;
import com.wellevo.collections_of_optimizations.mixin.morequesttypes.MqtTameAccessor;
import com.wellevo.collections_of_optimizations.mixin.morequesttypes.MqtUseItemAccessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Sweeps the per-player, per-tick event buffers kept by the MoreQuestTypes mixins: old ticks
 * periodically, a player's entries on logout, and everything when the server stops.
 */
public final class MqtBufferSweep {
    private MqtBufferSweep() {
    }

    // Ticks of buffered entries kept behind the current game time.
    private static final long KEEP_TICKS = 200L;
    private static int ticks;

    /**
     * A new list is built on every call and nothing is held between sweeps. The interact and
     * use-item accessors each contribute two maps.
     */
    private static List<Map<UUID, ? extends Map<Long, ?>>> maps() {
        List<Map<UUID, ? extends Map<Long, ?>>> out = new ArrayList<>();
        out.add(MqtBreakBlockAccessor.coo$buckets());
        out.add(MqtCommandAccessor.coo$buckets());
        out.add(MqtInteractAccessor.coo$buckets());
        out.add(MqtInteractAccessor.coo$seen());
        out.add(MqtReceiveDamageAccessor.coo$buckets());
        out.add(MqtSpellCastAccessor.coo$buckets());
        out.add(MqtTameAccessor.coo$buckets());
        out.add(MqtUseItemAccessor.coo$buckets());
        out.add(MqtUseItemAccessor.coo$seen());
        out.add(MqtDamageAccessor.coo$buckets());
        return out;
    }

    /**
     * Register the sweep on the Forge bus.
     */
    public static void register() {
        // Sweep old per-player buckets every 200 ticks and drop entries on logout and stop.
        NeoForge.EVENT_BUS.addListener(ServerTickEvent.Post.class, e -> {
            if (!CoOConfig.morequesttypesBufferSweep) return;
            // The counter advances only while the switch is on and resets on reaching 200, so the
            // sweep runs once per 200 enabled ticks.
            if (++ticks < 200) return;
            ticks = 0;
            MinecraftServer server = e.getServer();
            ServerLevel overworld = server.overworld();
            // The overworld's game time is the clock for every buffer. For example, at game time
            // 10000 keepFrom is 9800, so tick keys below 9800 are removed and 9800 onward are
            // kept.
            long keepFrom = overworld.getGameTime() - KEEP_TICKS;
            for (Map<UUID, ? extends Map<Long, ?>> map : maps()) {
                Iterator<? extends Map<Long, ?>> it = map.values().iterator();
                while (it.hasNext()) {
                    Map<Long, ?> byTick = it.next();
                    byTick.keySet().removeIf(t -> t < keepFrom);
                    // A player whose buffer is now empty is removed from the outer map through the
                    // iterator, which avoids a concurrent modification while iterating.
                    if (byTick.isEmpty()) it.remove();
                }
            }
        });
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedOutEvent.class, e -> {
            if (!CoOConfig.morequesttypesBufferSweep) return;
            UUID id = e.getEntity().getUUID();
            for (Map<UUID, ? extends Map<Long, ?>> map : maps()) {
                // Removes the player from every buffer, whatever the age of the entries.
                map.remove(id);
            }
        });
        NeoForge.EVENT_BUS.addListener(ServerStoppedEvent.class, e -> {
            if (!CoOConfig.morequesttypesBufferSweep) return;
            for (Map<UUID, ? extends Map<Long, ?>> map : maps()) {
                map.clear();
            }
        });
    }
}
