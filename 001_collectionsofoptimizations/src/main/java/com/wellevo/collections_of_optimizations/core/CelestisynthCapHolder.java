package com.wellevo.collections_of_optimizations.core;

public interface CelestisynthCapHolder {

    /**
     * Single untyped cap slot for this holder.
     */
    Object coo$getCsCap();

    void coo$setCsCap(Object cap);
}
