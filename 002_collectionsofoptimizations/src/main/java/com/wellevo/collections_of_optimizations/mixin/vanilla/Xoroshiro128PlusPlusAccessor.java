/*
 * Setter accessors that overwrite the seedLo and seedHi state words of a Xoroshiro128PlusPlus.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import net.minecraft.world.level.levelgen.Xoroshiro128PlusPlus;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Direct write access to a {@link Xoroshiro128PlusPlus} generator's two
 * state words.
 */
@Mixin(value = Xoroshiro128PlusPlus.class, remap = false)
public interface Xoroshiro128PlusPlusAccessor {

	/**
	 * Each setter writes one word only; the generator's next output uses whatever pair is stored
	 * at that point.
	 */
	@Accessor("seedLo")
	void coo$setSeedLo(long seedLo);

	@Accessor("seedHi")
	void coo$setSeedHi(long seedHi);
}
