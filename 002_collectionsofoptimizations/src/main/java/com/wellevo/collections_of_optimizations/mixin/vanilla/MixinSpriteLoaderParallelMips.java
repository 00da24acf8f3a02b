/*
 * Defers the mipmap task that atlas stitching would start with CompletableFuture.runAsync, and
 * runs it through ParallelMips.generate instead. The first wrapper intercepts that runAsync call
 * inside stitch, stores the executor and returns a placeholder future. The second wrapper, around
 * the later Preparations constructor in the same stitch, recognises the placeholder by identity
 * and passes the ParallelMips future in its place. The two fields carry state between the
 * wrappers, so within one stitch the runAsync call must come before the constructor.
 */
package com.wellevo.collections_of_optimizations.mixin.vanilla;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.wellevo.collections_of_optimizations.CoOConfig;
import com.wellevo.collections_of_optimizations.core.ParallelMips;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.client.renderer.texture.SpriteLoader;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Moves mipmap generation during atlas stitching onto
 * {@link ParallelMips}, using the executor that stitching passes to
 * {@code CompletableFuture.runAsync}.
 *
 * <p>Deferral happens in two steps. First the {@code runAsync} call in
 * {@code stitch} is skipped and a completed placeholder future is
 * returned instead, with the executor remembered. Then, when the
 * {@code Preparations} record is constructed with that placeholder, it is
 * swapped for the future returned by {@link ParallelMips#generate}.</p>
 */
@Mixin(value = SpriteLoader.class, remap = false)
public abstract class MixinSpriteLoaderParallelMips {

	/**
	 * Placeholder handed out by the first wrapper; the second wrapper substitutes a future only
	 * when it is this same instance, and clears the field afterwards.
	 */
	@Unique private CompletableFuture<Void> coo$deferred;
	/**
	 * Executor captured from the skipped runAsync call and reused for parallel mip generation.
	 */
	@Unique private Executor coo$executor;

	@WrapOperation(
			method = "stitch",
			at = @At(
					value = "INVOKE",
					target = "Ljava/util/concurrent/CompletableFuture;runAsync(Ljava/lang/Runnable;Ljava/util/concurrent/Executor;)Ljava/util/concurrent/CompletableFuture;"),
			require = 0
	)
	private CompletableFuture<Void> coo$deferMipmaps(Runnable task, Executor executor,
			Operation<CompletableFuture<Void>> original) {
		// With the option off, or with no executor to reuse, runAsync runs as usual, and the
		// constructor wrapper later passes that real future through unchanged.
		if (!CoOConfig.vanillaParallelMipmaps || executor == null) {
			return original.call(task, executor);
		}
		// Skip the call: remember the executor and hand back a placeholder
		// that the Preparations wrapper below replaces with parallel mip
		// generation.
		this.coo$executor = executor;
		this.coo$deferred = CompletableFuture.completedFuture(null);
		return this.coo$deferred;
	}

	@WrapOperation(
			method = "stitch",
			at = @At(
					value = "NEW",
					target = "Lnet/minecraft/client/renderer/texture/SpriteLoader$Preparations;"),
			require = 0
	)
	private SpriteLoader.Preparations coo$generateMipmaps(
			int width, int height, int maxMipLevel, TextureAtlasSprite missing,
			Map<ResourceLocation, TextureAtlasSprite> sprites, CompletableFuture<Void> mipmaps,
			Operation<SpriteLoader.Preparations> original) {
		CompletableFuture<Void> forStitching = mipmaps;
		// Identity check: a future that did not come from the deferral is passed through, so a
		// Preparations built from any other source keeps its own mipmap future.
		if (mipmaps == this.coo$deferred && this.coo$executor != null) {
			forStitching = ParallelMips.generate(sprites, maxMipLevel, this.coo$executor);
		}
		// Both fields are cleared on every construction, so a later stitch cannot pick up this
		// stitch's executor or placeholder.
		this.coo$deferred = null;
		this.coo$executor = null;
		return original.call(width, height, maxMipLevel, missing, sprites, forStitching);
	}
}
