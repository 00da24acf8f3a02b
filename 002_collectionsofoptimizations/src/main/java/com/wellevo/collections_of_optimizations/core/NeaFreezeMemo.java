package com.wellevo.collections_of_optimizations.core;

/**
 * A per-tick memo of a freeze result, so repeated checks within one tick can reuse it.
 */
public interface NeaFreezeMemo {
    /** The tick the memo was stamped at. */
    int coo$freezeTick();

    /** The stamped result (valid only when {@link #coo$freezeTick()} is current). */
    byte coo$freezeValue();

    /** Stamp {@code value} for {@code tick}, overwriting any earlier tick's memo. */
    void coo$setFreeze(int tick, byte value);
}
