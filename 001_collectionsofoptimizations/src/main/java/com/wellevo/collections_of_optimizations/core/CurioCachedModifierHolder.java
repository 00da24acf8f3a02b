package com.wellevo.collections_of_optimizations.core;

/**
 * Lets the cached modifier purge be skipped for a single call.
 */
public interface CurioCachedModifierHolder {

	/** Applies to next call */
	boolean coo$skipCachedPurgeOnce();
}
