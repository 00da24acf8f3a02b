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
 * Replaces the mipmap task SpriteLoader.stitch submits to
 * the executor with a parallel mipmap generation, started
 * where the Preparations are constructed
 */
@Mixin(SpriteLoader.class)
public abstract class MixinSpriteLoaderParallelMips {

    /** The placeholder future returned instead of the
     * vanilla mipmap task */
    @Unique
    private CompletableFuture<Void> coo$deferred;

    /** The executor the task was to run on */
    @Unique
    private Executor coo$executor;

    /**
     * Skips the vanilla mipmap task, remembering the
     * executor it was to run on
     * @param runnable the task vanilla would run
     * @param executor the executor vanilla would use
     * @param original the original runAsync
     * @return a future which completes immediately
     */
    @WrapOperation(
            method = "stitch",
            at = @At(
                    value = "INVOKE",
                    target = "Ljava/util/concurrent/CompletableFuture;runAsync(Ljava/lang/Runnable;Ljava/util/concurrent/Executor;)Ljava/util/concurrent/CompletableFuture;"
            ),
            require = 1
    )
    private CompletableFuture<Void> coo$deferMipmaps(
            final Runnable runnable,
            final Executor executor,
            final Operation<CompletableFuture<Void>> original)
    {
        // With the option off, vanilla's task runs, and the placeholder field stays null from the
        // last stitch. The constructor wrap then passes the holder through.
        if (!CoOConfig.vanillaParallelMipmaps) {
            return original.call(runnable, executor);
        }

        // These fields carry the executor from the runAsync site to the Preparations constructor
        // later in the same stitch. The pairing needs runAsync to come first.
        coo$executor = executor;
        // A fresh future each stitch, so the identity check below matches only this stitch's
        // placeholder.
        coo$deferred = CompletableFuture.completedFuture(null);

        return coo$deferred;
    }

    /**
     * Replaces the placeholder future handed to the
     * Preparations constructor with the parallel mipmap
     * generation on the remembered executor
     * @param width the stitched atlas width
     * @param height the stitched atlas height
     * @param mip the mip level
     * @param missing the missing texture
     * @param regions the stitched regions
     * @param holder the future it builds on
     * @param original the original constructor
     * @return the preparations
     */
    @WrapOperation(
            method = "stitch",
            at = @At(
                    value = "NEW",
                    target = "Lnet/minecraft/client/renderer/texture/SpriteLoader$Preparations;"
            ),
            require = 1
    )
    private SpriteLoader.Preparations coo$generateMipmaps(
            final int width,
            final int height,
            final int mip,
            final TextureAtlasSprite missing,
            final Map<ResourceLocation, TextureAtlasSprite> regions,
            CompletableFuture<Void> holder,
            final Operation<SpriteLoader.Preparations> original)
    {
        // Identity, not equality: only the exact placeholder returned above is replaced. The null
        // guard skips replacement when both are null.
        if (holder != null && holder == coo$deferred) {
            // Mipmaps start here, once the regions are known, on the executor vanilla would have
            // used.
            holder = ParallelMips.generate(
                    regions,
                    mip,
                    coo$executor
            );
        }

        // clear the captured state for the next stitch
        coo$deferred = null;
        // Cleared even when nothing was replaced, so a later stitch can't reuse a stale executor.
        coo$executor = null;

        return original.call(
                width, height, mip, missing, regions, holder
        );
    }
}
