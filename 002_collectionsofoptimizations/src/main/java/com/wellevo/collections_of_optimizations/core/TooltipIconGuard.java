/*
 * Holds one public, unsynchronized static depth counter shared by every caller.
 */
package com.wellevo.collections_of_optimizations.core;

/**
 * Shared depth counter used to guard tooltip icon handling.
 */
public final class TooltipIconGuard {
	public static int depth;

	private TooltipIconGuard() {}
}
