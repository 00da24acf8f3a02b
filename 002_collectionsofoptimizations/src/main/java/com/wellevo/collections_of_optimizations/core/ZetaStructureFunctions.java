/*
 * Returns a cached array copy of a StructureFunction set, rebuilding it only when none exists yet
 * or the set's size differs from the cached length. One cache serves whatever set is passed in.
 */
package com.wellevo.collections_of_optimizations.core;

import java.util.Set;

import org.violetmoon.zeta.util.handler.StructureBlockReplacementHandler;

/**
 * Memoizes the array snapshot of a {@code StructureFunction} set; a change in the set's
 * size refreshes the snapshot.
 */
public final class ZetaStructureFunctions {
	private static StructureBlockReplacementHandler.StructureFunction[] cached;
	/**
	 * -1 never equals a set size, though local == null already forces the first build.
	 */
	private static int cachedSize = -1;

	private ZetaStructureFunctions() {}

	public static StructureBlockReplacementHandler.StructureFunction[] snapshot(Set<StructureBlockReplacementHandler.StructureFunction> functions) {
		StructureBlockReplacementHandler.StructureFunction[] local = cached;
		// Contents are not compared, so the array reflects the set as it was at the last size
		// change.
		if (local == null || cachedSize != functions.size()) {
			local = functions.toArray(StructureBlockReplacementHandler.StructureFunction[]::new);
			cached = local;
			cachedSize = local.length;
		}
		return local;
	}
}
