package com.wellevo.collections_of_optimizations.mixin.mgnflowers;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.wellevo.collections_of_optimizations.CoOConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Keeps mgnflowers' {@code LushFlowersFeature} placements in open space when {@code mgnflowersKeepLushFlowersInOpenAir} is on:
 * a flower is only placed where its position is air or one of two replaceable blocks, and the random column height is cut off at
 * the first non-air block above the origin.
 *
 * <p>Every target is {@code @Pseudo}/{@code require = 0}, so the patch is inert when mgnflowers is absent or its internals change.
 */
@Pseudo
@Mixin(targets = "io.github.magishanpixel.mgnflowers.worldgen.features.LushFlowersFeature", remap = false)
public abstract class MixinMgnLushFlowersPlacement {

    /**
     * After the original survival check passes, additionally requires the block at the placement position to be air or one of
     * the two allowed replaceable blocks.
     */
    @WrapOperation(
            method = "m_142674_",
            require = 0,
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/world/level/block/state/BlockState;m_60710_(Lnet/minecraft/world/level/LevelReader;Lnet/minecraft/core/BlockPos;)Z"))
    private boolean coo$onlyInOpenSpace(BlockState flower, LevelReader level, BlockPos origin,
                                        Operation<Boolean> original) {
        // A refusal from the original survival check stands whatever the config says. The option
        // can only add restrictions.
        if (!original.call(flower, level, origin)) {
            return false;
        }
        // With the option off, the result is exactly the original check.
        if (!CoOConfig.mgnflowersKeepLushFlowersInOpenAir) {
            return true;
        }
        BlockState existing = level.m_8055_(origin);
        return existing.m_60795_() || existing.m_60713_(Blocks.f_50034_) || existing.m_60713_(Blocks.f_152543_);
    }

    /**
     * Limits the first random height to the number of consecutive air blocks above the feature origin, so a column stops
     * below the first solid block instead of running into it.
     */
    @WrapOperation(
            method = "m_142674_",
            require = 0,
            at = @At(value = "INVOKE", ordinal = 0,
                    target = "Lnet/minecraft/util/RandomSource;m_216332_(II)I"))
    private int coo$stopBelowCeiling(RandomSource random, int min, int max, Operation<Integer> original,
                                     @Local(argsOnly = true) FeaturePlaceContext<?> context) {
        // The original random call always runs, even when its result is then cut. This keeps the
        // random sequence the same as without the patch.
        int length = original.call(random, min, max);
        if (!CoOConfig.mgnflowersKeepLushFlowersInOpenAir) {
            return length;
        }
        WorldGenLevel level = context.m_159774_();
        BlockPos.MutableBlockPos cursor = context.m_159777_().m_122032_();
        // Counting stops at the rolled length, so the result never exceeds the roll. It can fall
        // below the original minimum, down to 0. For example, a roll of 5 with the fourth block up
        // not air gives 3.
        int height = 0;
        while (height < length && level.m_8055_(cursor.m_122173_(Direction.UP)).m_60795_()) {
            height++;
        }
        return height;
    }
}
