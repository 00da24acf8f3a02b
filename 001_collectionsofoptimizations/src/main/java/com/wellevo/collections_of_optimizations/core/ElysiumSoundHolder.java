/*
 * Lets a block carry one untyped cached sound transformer entry.
 */
package com.wellevo.collections_of_optimizations.core;

public interface ElysiumSoundHolder {

    Object coo$getElysiumSound();

    void coo$setElysiumSound(Object sound);

}
