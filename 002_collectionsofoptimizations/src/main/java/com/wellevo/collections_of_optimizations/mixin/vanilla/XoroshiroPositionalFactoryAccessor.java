/*
 * Getter accessors for the two seed words held by an XoroshiroPositionalRandomFactory, so other
 * code can read them directly.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import net.minecraft.world.level.levelgen.XoroshiroRandomSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the two seed words of a
 * {@link XoroshiroRandomSource.XoroshiroPositionalRandomFactory}.
 */
@Mixin(value = XoroshiroRandomSource.XoroshiroPositionalRandomFactory.class, remap = false)
public interface XoroshiroPositionalFactoryAccessor {

	/**
	 * Together with coo$seedHi this gives the factory's full seed; neither getter alters the
	 * factory.
	 */
	@Accessor("seedLo")
	long coo$seedLo();

	@Accessor("seedHi")
	long coo$seedHi();
}
