package com.wellevo.collections_of_optimizations.core;

/**
 * A byte tick flag stored alongside a Create behaviour.
 */
public interface CreateBehaviourTickFlag {

    byte coo$tickFlag();

    /**
     * Stores a single byte. The meaning of each value is left to the code using it.
     */
    void coo$setTickFlag(byte flag);
}
