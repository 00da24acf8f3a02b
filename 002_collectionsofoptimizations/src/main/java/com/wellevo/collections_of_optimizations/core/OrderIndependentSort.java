/*
 * Lets a render type say whether its draws may go in any order, so sorting them on upload can be
 * skipped.
 */
package com.wellevo.collections_of_optimizations.core;

/** A render type whose draws give the same picture in any order. */
public interface OrderIndependentSort {
    boolean coo$orderIndependent();
}
