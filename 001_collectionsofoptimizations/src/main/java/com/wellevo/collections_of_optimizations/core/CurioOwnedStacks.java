package com.wellevo.collections_of_optimizations.core;

import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/** Records the Curios handler that owns these stacks. */
public interface CurioOwnedStacks {

	/**
	 * Stores the given Curios handler as the owner of these stacks.
	 */
	void coo$setCurioOwner(ICuriosItemHandler owner);
}
