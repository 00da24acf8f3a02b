/*
 * Overrides PatchSpreader's default getWantedWeatheringState inside CrackSpreader. The fast-spread
 * option is read on each call and chooses between ImmersiveWeatheringSpread.crack and the
 * interface default, both of which receive the same four arguments.
 */
package com.wellevo.collections_of_optimizations.mixin.immersiveweathering;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ImmersiveWeatheringSpread;
import com.ordana.immersive_weathering.blocks.cracked.CrackSpreader;
import com.ordana.immersive_weathering.blocks.cracked.Crackable;
import com.ordana.immersive_weathering.util.PatchSpreader;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;

/**
 * When enabled, {@code CrackSpreader}'s weathering-state check is answered by
 * {@link ImmersiveWeatheringSpread#crack}; otherwise the default
 * {@link PatchSpreader} implementation runs.
 */
@Mixin(value=CrackSpreader.class, remap=false)
public abstract class MixinCrackSpreader implements PatchSpreader<Crackable.CrackLevel> {

    @Override
    public boolean getWantedWeatheringState(boolean hasTicked, BlockPos pos, Level level, int maxRecursion) {
        if (!CoOConfig.immersiveweatheringFastSpread) {
            // PatchSpreader.super compiles only because the mixin implements PatchSpreader, and it
            // runs the interface's default body as if no override existed.
            return PatchSpreader.super.getWantedWeatheringState(hasTicked, pos, level, maxRecursion);
        }
        return ImmersiveWeatheringSpread.crack(hasTicked, pos, level, maxRecursion);
    }
}
