/*
 * Lets a structure template carry a nanosecond last-use time, set with coo$touch and read back
 * with coo$lastUsed for idle-based eviction.
 */
package com.wellevo.collections_of_optimizations.core;

/**
 * Carrier interface for a "last used" stamp on a structure template, used to evict
 * templates by idleness.
 */
public interface StructureTemplateStamp {
	long coo$lastUsed();

	void coo$touch(long nanos);
}
