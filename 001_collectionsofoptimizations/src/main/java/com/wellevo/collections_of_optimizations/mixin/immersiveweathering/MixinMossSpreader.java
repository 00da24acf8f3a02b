/*
 * Overrides the patch spreader's wanted-state check for moss. When the fast-spread flag is on,
 * ImmersiveWeatheringSpread.moss makes the decision with the same four arguments; otherwise the
 * interface's default logic decides.
 */
package com.wellevo.collections_of_optimizations.mixin.immersiveweathering;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ImmersiveWeatheringSpread;
import com.ordana.immersive_weathering.blocks.mossy.MossSpreader;
import com.ordana.immersive_weathering.blocks.mossy.Mossable;
import com.ordana.immersive_weathering.util.PatchSpreader;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Routes Immersive Weathering moss spreading through a faster implementation when enabled.
 */
@Mixin(value = MossSpreader.class, remap = false)
public abstract class MixinMossSpreader implements PatchSpreader<Mossable.MossLevel> {
    @Override
    public boolean getWantedWeatheringState(final boolean hasTicked,
                                            final BlockPos pos,
                                            final Level level,
                                            final int maxRecursion) {
        if (!CoOConfig.immersiveweatheringFastSpread) {
            // PatchSpreader.super calls the interface's default body, which is the behaviour used
            // whenever the flag is off.
            return PatchSpreader.super.getWantedWeatheringState(hasTicked, pos, level, maxRecursion);
        }

        // hasTicked, pos, level and maxRecursion are passed through unchanged.
        return ImmersiveWeatheringSpread.moss(hasTicked, pos, level, maxRecursion);
    }
}
