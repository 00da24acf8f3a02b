package com.wellevo.collections_of_optimizations.core;

import com.alexander.witherreincarnated.capabilities.possessed.PossessedCapability;

/**
 * Implemented onto mobs; gives direct access to their possessed capability.
 */
public interface WrCapCache {
    /**
     * WrState.cap casts every Mob to this interface, so each Mob must implement it.
     */
    PossessedCapability coo$wrCap();
}
