package com.wellevo.collections_of_optimizations.mixin.immersiveweathering;

import com.google.common.collect.ImmutableList;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ImmersiveWeatheringFluids;
import com.mojang.datafixers.util.Pair;
import com.ordana.immersive_weathering.data.fluid_generators.FluidGeneratorsHandler;
import com.ordana.immersive_weathering.data.fluid_generators.IFluidGenerator;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * When enabled, fluid generation for generator lists accepted by
 * {@link ImmersiveWeatheringFluids#handles} is served by
 * {@link ImmersiveWeatheringFluids#generate}.
 */
@Mixin(value=FluidGeneratorsHandler.class, remap=false)
public abstract class MixinFluidGeneratorsHandler {

    @Inject(method="generate", at=@At("HEAD"), cancellable=true)
    private static void coo$leanGenerate(List<Direction> directions, BlockPos pos, Level level,
                                         ImmutableList<IFluidGenerator> generators,
                                         CallbackInfoReturnable<Optional<Pair<BlockPos, SoundEvent>>> cir) {
        if (!CoOConfig.immersiveweatheringLeanFluidGenerators) return;
        // No generators for this fluid: nothing can be generated.
        if (generators == null) {
            cir.setReturnValue(Optional.empty());
            return;
        }
        // Lists the table does not handle pass through to the stock walk unchanged.
        if (ImmersiveWeatheringFluids.handles(generators)) {
            cir.setReturnValue(ImmersiveWeatheringFluids.generate(directions, pos, level, generators));
        }
    }
}
