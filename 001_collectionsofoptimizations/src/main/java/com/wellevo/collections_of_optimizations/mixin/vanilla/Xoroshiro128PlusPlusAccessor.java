package com.wellevo.collections_of_optimizations.mixin.vanilla;

import net.minecraft.world.level.levelgen.Xoroshiro128PlusPlus;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Sets the two 64 bit seed words of a xoroshiro128++
 * generator.
 */
@Mixin(Xoroshiro128PlusPlus.class)
public interface Xoroshiro128PlusPlusAccessor {

    /** The low seed word */
    @Accessor("seedLo")
    void coo$setSeedLo(long seedLo);

    /** The high seed word */
    @Accessor("seedHi")
    void coo$setSeedHi(long seedHi);
}
