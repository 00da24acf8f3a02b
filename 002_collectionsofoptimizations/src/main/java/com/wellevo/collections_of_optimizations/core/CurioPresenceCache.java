/*
 * Per-wearer answers to "is a curio equipped?". Any change to one of a wearer's curio stacks drops
 * that wearer's answers (invalidate, called from the stack handler mixin). register() also drops a
 * wearer's answers when it logs out, leaves its level or is replaced by a clone, so the cache never
 * keeps a departed entity.
 */
package com.wellevo.collections_of_optimizations.core;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** Cached curio presence answers, keyed weakly by wearer. */
public final class CurioPresenceCache {
    private static final Map<Entity, Map<Object, Boolean>> ANSWERS =
            Collections.synchronizedMap(new WeakHashMap<>());

    private CurioPresenceCache() {}

    public static void register() {
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedOutEvent.class, e -> ANSWERS.remove(e.getEntity()));
        NeoForge.EVENT_BUS.addListener(PlayerEvent.Clone.class, e -> ANSWERS.remove(e.getOriginal()));
        NeoForge.EVENT_BUS.addListener(EntityLeaveLevelEvent.class, e -> ANSWERS.remove(e.getEntity()));
    }

    /** Drops every cached answer for this wearer; a null wearer has none. */
    public static void invalidate(LivingEntity wearer) {
        if (wearer != null) ANSWERS.remove(wearer);
    }
}
