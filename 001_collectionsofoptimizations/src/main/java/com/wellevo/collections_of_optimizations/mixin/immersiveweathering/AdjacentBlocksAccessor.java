/*
 * Generated read-only accessors for the rule lists and the single up and down rules held by
 * SelfFluidGenerator.AdjacentBlocks.
 */
package com.wellevo.collections_of_optimizations.mixin.immersiveweathering;

import com.ordana.immersive_weathering.data.fluid_generators.SelfFluidGenerator;

import java.util.List;

import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value=SelfFluidGenerator.AdjacentBlocks.class, remap=false)
public interface AdjacentBlocksAccessor {

    /**
     * Each accessor returns the field's current reference, so changes made to a returned list act
     * on the generator's own list.
     */
    @Accessor("anyBlocks")
    List<RuleTest> coo$getAnyBlocks();

    @Accessor("sidesBlocks")
    List<RuleTest> coo$getSidesBlocks();

    @Accessor("upBlock")
    RuleTest coo$getUpBlock();

    @Accessor("downBlock")
    RuleTest coo$getDownBlock();
}
