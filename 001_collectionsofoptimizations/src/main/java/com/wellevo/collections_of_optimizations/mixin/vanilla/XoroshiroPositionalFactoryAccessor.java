package com.wellevo.collections_of_optimizations.mixin.vanilla;

import net.minecraft.world.level.levelgen.XoroshiroRandomSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes the seed words of a xoroshiro positional random
 * factory.
 */
@Mixin(XoroshiroRandomSource.XoroshiroPositionalRandomFactory.class)
public interface XoroshiroPositionalFactoryAccessor {

    /** @return the factory low seed word */
    @Accessor("seedLo")
    long coo$seedLo();

    /** @return the factory high seed word */
    @Accessor("seedHi")
    long coo$seedHi();
}
