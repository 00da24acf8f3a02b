/*
 * Stores one untyped cached value per implementer; Entry pairs a value with its epoch.
 */
package com.wellevo.collections_of_optimizations.core;

public interface ElysiumTransformerHolder {
    Object coo$getElysiumTransformer();

    void coo$setElysiumTransformer(Object transformer);

    record Entry(int epoch, Object value) {
    }
}
