package com.wellevo.collections_of_optimizations.core;

/**
 * Remembers that an object was found to have no trait capability, so the lookup need not
 * be repeated.
 */
public interface TraitCapPresenceHolder {
    /**
     * Whether this object has already been marked as having no trait capability.
     */
    boolean coo$hasNoTraitCap();
    /**
     * Once marked, callers can skip the capability lookup for this object.
     */
    void coo$markNoTraitCap();
}
