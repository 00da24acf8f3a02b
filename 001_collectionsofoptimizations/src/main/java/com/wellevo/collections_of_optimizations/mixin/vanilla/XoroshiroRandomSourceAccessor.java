package com.wellevo.collections_of_optimizations.mixin.vanilla;

import net.minecraft.world.level.levelgen.Xoroshiro128PlusPlus;
import net.minecraft.world.level.levelgen.XoroshiroRandomSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the xoroshiro128++ generator wrapped in a
 * xoroshiro random source.
 */
@Mixin(XoroshiroRandomSource.class)
public interface XoroshiroRandomSourceAccessor {

    /**
     * @return the wrapped generator
     */
    @Accessor("randomNumberGenerator")
    Xoroshiro128PlusPlus coo$generator();
}
