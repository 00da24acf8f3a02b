package com.wellevo.collections_of_optimizations.mixin.zeta;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ClusterBoundsFirst;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.violetmoon.zeta.world.generator.multichunk.ClusterBasedGenerator;
import org.violetmoon.zeta.world.generator.multichunk.ClusterShape;

/**
 * When {@link CoOConfig#zetaClusterBoundsFirst} is enabled, skips the per-chunk block
 * iteration for chunks that {@link ClusterBoundsFirst#missesChunk} reports as unreached,
 * and answers {@code canPlaceAt} with {@code false} for positions that
 * {@link ClusterBoundsFirst#skips} rejects. All other calls are delegated to
 * {@link ClusterBasedGenerator.IGenerationContext#canPlaceAt}.
 *
 * @see ClusterBoundsFirst
 */
@Mixin(value = ClusterBasedGenerator.class, remap = false)
public abstract class MixinClusterBasedGeneratorBoundsFirst {

	// require = 0: the injection is optional if the target is not found.
	@WrapOperation(
			method = "generateChunkPart",
			at = @At(
					value = "INVOKE",
					target = "Lorg/violetmoon/zeta/world/generator/multichunk/ClusterBasedGenerator;forEachChunkBlock(Lnet/minecraft/world/level/LevelReader;Lnet/minecraft/core/BlockPos;IILjava/util/function/Consumer;)V"
			),
			require = 0
	)
	private void coo$skipUnreachedChunk(ClusterBasedGenerator generator, LevelReader level, BlockPos chunkCorner,
			int minY, int maxY, Consumer<BlockPos> action,
			Operation<Void> original,
			@Local ClusterShape shape,
			@Local ClusterBasedGenerator.IGenerationContext context) {
		// Never skip when the option is off.
		if (CoOConfig.zetaClusterBoundsFirst && ClusterBoundsFirst.missesChunk(generator, context, shape, chunkCorner)) {
			// Returning here skips forEachChunkBlock for this chunk, so the per-block action never
			// runs for any of its positions.
			return;
		}
		// The arguments are passed through unchanged, so chunks that are not skipped behave
		// exactly as without this wrapper.
		original.call(generator, level, chunkCorner, minY, maxY, action);
	}

	// require = 0: the injection is optional if the target is not found.
	@Redirect(
			method = "lambda$generateChunkPart$0",
			at = @At(
					value = "INVOKE",
					target = "Lorg/violetmoon/zeta/world/generator/multichunk/ClusterBasedGenerator$IGenerationContext;canPlaceAt(Lnet/minecraft/core/BlockPos;)Z"
			),
			require = 0
	)
	private static boolean coo$boundsFirst(ClusterBasedGenerator.IGenerationContext context, BlockPos pos,
			ClusterBasedGenerator.IGenerationContext lambdaContext,
			ClusterShape clusterShape) {
		// The trailing parameters are the lambda's own arguments, which a redirect inside a lambda
		// receives after the call's arguments. The config flag is tested first, so
		// ClusterBoundsFirst.skips is never called while the option is off.
		if (CoOConfig.zetaClusterBoundsFirst && ClusterBoundsFirst.skips(context, clusterShape, pos)) {
			// A rejected position reads as not placeable, and the original canPlaceAt is not
			// called for it.
			return false;
		}
		return context.canPlaceAt(pos);
	}
}
