/*
 * Removes stale entries from the target lists of eeeabsmobs immortal bosses in every loaded server
 * level. On logout it filters out the leaving player and any removed entities. On respawn no
 * player is passed, so only removed entities are filtered out. A boss's list is replaced only when
 * filtering dropped something, and the config flag is checked on each event.
 */
package com.wellevo.collections_of_optimizations.core;

import com.eeeab.eeeabsmobs.server.entity.mob.immortal.EntityImmortalBoss;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.mixin.eeeabsmobs.ImmortalBossTargetsAccessor;

import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/* drops a logged out player and any removed entities out of every eeeabs immortal boss
target list, on logout and on respawn */
public final class EeeabTargetRelease {
    private EeeabTargetRelease() {
    }

    public static void register() {
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedOutEvent.class, event -> prune(event.getEntity()));
        // Passing null keeps every target that is not removed, because no target in the list
        // equals null.
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerRespawnEvent.class, event -> prune(null));
    }

    private static void prune(Entity leaving) {
        // && binds tighter than ||, so this returns when the feature is off, or when an entity is
        // given and sits in a non-server level. A null argument skips the level check.
        if (!CoOConfig.eeeabsmobsBossTargetRelease || leaving != null && !(leaving.level() instanceof ServerLevel)) {
            return;
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        for (ServerLevel level : server.getAllLevels()) {
            for (EntityImmortalBoss boss : level.getEntities(EntityTypeTest.forClass(EntityImmortalBoss.class), b -> true)) {
                ImmortalBossTargetsAccessor access = (ImmortalBossTargetsAccessor) boss;
                List<LivingEntity> targets = access.coo$targets();
                if (targets.isEmpty()) {
                    continue;
                }
                List<LivingEntity> kept = targets.stream()
                        .filter(target -> target != leaving && !target.isRemoved())
                        .toList();
                if (kept.size() != targets.size()) {
                    access.coo$setTargets(kept);
                }
            }
        }
    }
}
