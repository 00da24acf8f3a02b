package com.wellevo.collections_of_optimizations.core;

import com.alexander.witherreincarnated.capabilities.possessed.PossessedCapability;
import com.alexander.witherreincarnated.capabilities.possessed.PossessedCapabilityProvider;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/**
 * Wither counts for the server and the client, kept up to date from outside, and fast
 * possession checks.
 */
public final class WrState {
    private WrState() {
    }

    /**
     * Separate counts keep a client and a server in the same JVM from mixing their withers.
     */
    private static int serverWithers;
    private static int clientWithers;

    public static void witherAdded(boolean clientSide) {
        if (clientSide) {
            clientWithers++;
        } else {
            serverWithers++;
        }
    }

    public static void witherRemoved(boolean clientSide) {
        if (clientSide) {
            // Clamped so an extra removal cannot push the count below zero.
            clientWithers = Math.max(0, clientWithers - 1);
        } else {
            serverWithers = Math.max(0, serverWithers - 1);
        }
    }

    public static void clientLevelGone() {
        // Clears the client count at once, without per-wither removals.
        clientWithers = 0;
    }

    public static boolean noServerWithers() {
        // While the option is off this is always false, so callers keep scanning.
        return CoOConfig.wrSkipIdleWitherScans && serverWithers == 0;
    }

    public static boolean noClientWithers() {
        return CoOConfig.wrSkipIdleWitherScans && clientWithers == 0;
    }

    // ---------- capability lookups ----------

    /**
     * The possessed capability cached on a mob, or null for anything that is not a mob.
     */
    public static PossessedCapability cap(Entity entity) {
        // The cast assumes every Mob implements WrCapCache.
        return entity instanceof Mob ? ((WrCapCache) entity).coo$wrCap() : null;
    }

    public static boolean isPossessed(Entity entity) {
        if (entity == null) return false;
        if (!CoOConfig.wrFastPossessionChecks) {
            // Slow path: an entity without the capability counts as not possessed.
            return entity.getCapability(PossessedCapabilityProvider.CAP)
                    .map(PossessedCapability::isPossessed).orElse(false);
        }
        PossessedCapability c = cap(entity);
        // Fast path: only a positive possessionTime counts. Non-mobs and a null capability give
        // false.
        return c != null && c.possessionTime > 0;
    }

    /** True when the capability holds no possession state at all. */
    public static boolean isIdle(PossessedCapability c) {
        return c.possessionTime <= 0
                && c.possessedFor == 0
                && c.possessionCooldown == 0
                && !c.wasPossessed
                && c.possessedBy == null
                && c.possessedByUUID == null;
    }
}
