/*
 * Getter accessor that returns the Xoroshiro128PlusPlus held in an XoroshiroRandomSource's
 * randomNumberGenerator field.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import net.minecraft.world.level.levelgen.Xoroshiro128PlusPlus;
import net.minecraft.world.level.levelgen.XoroshiroRandomSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reaches the {@link Xoroshiro128PlusPlus} generator inside an
 * {@link XoroshiroRandomSource}.
 */
@Mixin(value = XoroshiroRandomSource.class, remap = false)
public interface XoroshiroRandomSourceAccessor {

	/**
	 * Returns the live generator rather than a copy, so state written through
	 * Xoroshiro128PlusPlusAccessor changes what this random source produces next.
	 */
	@Accessor("randomNumberGenerator")
	Xoroshiro128PlusPlus coo$generator();
}
