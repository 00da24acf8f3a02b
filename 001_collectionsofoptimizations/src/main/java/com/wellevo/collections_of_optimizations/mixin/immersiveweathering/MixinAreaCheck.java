/*
 * Runs at the head of AreaCheck.test. It reads the check's radii, required count and optional
 * filters from shadowed final fields and passes them, with the position, level and growth config,
 * to ImmersiveWeatheringSpread.area, whose boolean becomes the test result. If the option is off
 * or fits rejects the radii, nothing is set and the stock test runs.
 */
package com.wellevo.collections_of_optimizations.mixin.immersiveweathering;

import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ImmersiveWeatheringSpread;
import com.ordana.immersive_weathering.data.block_growths.growths.ConfigurableBlockGrowth;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.templatesystem.RuleTest;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Answers the area check with {@link ImmersiveWeatheringSpread#area} when
 * enabled and the radii are accepted by {@link ImmersiveWeatheringSpread#fits}.
 */
@Mixin(targets="com.ordana.immersive_weathering.data.block_growths.area_condition.AreaCheck", remap=false)
public abstract class MixinAreaCheck {

    /**
     * Per-axis radii, passed unchanged to both fits and area.
     */
    @Shadow @Final private int rX;
    @Shadow @Final private int rY;
    @Shadow @Final private int rZ;
    /**
     * Count passed to area as its requiredAmount argument.
     */
    @Shadow @Final private int requiredAmount;

    /**
     * The four Optionals are forwarded as they are, so an empty filter reaches area as
     * Optional.empty rather than null.
     */
    @Shadow @Final private Optional<Integer> yOffset;
    @Shadow @Final private Optional<RuleTest> mustHavePredicate;
    @Shadow @Final private Optional<RuleTest> mustNotHavePredicate;
    @Shadow @Final private Optional<HolderSet<Block>> extraIncluded;

    @Inject(method="test", at=@At("HEAD"), cancellable=true)
    private void coo$scanArea(BlockPos pos, Level level, ConfigurableBlockGrowth config,
                              CallbackInfoReturnable<Boolean> cir) {
        if (!CoOConfig.immersiveweatheringAreaScan) return;
        // fits is checked only after the config flag and before any scan, so rejected radii cost
        // only that call.
        if (!ImmersiveWeatheringSpread.fits(rX, rY, rZ)) return;
        // setReturnValue cancels the original test, so the stock scan never runs for this call.
        cir.setReturnValue(ImmersiveWeatheringSpread.area(pos, level, config, rX, rY, rZ, requiredAmount,
                yOffset, mustHavePredicate, mustNotHavePredicate, extraIncluded));
    }
}
