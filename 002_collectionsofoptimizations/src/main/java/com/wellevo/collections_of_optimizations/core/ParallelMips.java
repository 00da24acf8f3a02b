/*
 * Splits a sprite map's mip generation into tasks on the supplied executor and returns one future
 * that joins them. The map's values are copied into an array once. The chunk size is picked from
 * the sprite count, and each task raises a contiguous range of sprites. CompletableFuture.allOf
 * combines the tasks.
 */
package com.wellevo.collections_of_optimizations.core;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

/**
 * Generate each {@link TextureAtlasSprite}'s mips on the given executor, split into chunks of sprites.
 * Each sprite's mips are independent, so the result matches the serial loop.
 */
public final class ParallelMips {
    private ParallelMips() {}

    /** Sprites per task once there are at least {@link #MIN_SPRITES}. */
    private static final int CHUNK = 32;
    private static final int MIN_SPRITES = 64;

    /**
     * Raise every sprite's contents to {@code mipLevel} concurrently, returning a future that completes
     * when all are done. Below {@link #MIN_SPRITES} sprites everything runs as one task.
     */
    public static CompletableFuture<Void> generate(Map<ResourceLocation, TextureAtlasSprite> sprites, int mipLevel, Executor executor) {
        TextureAtlasSprite[] list = sprites.values().toArray(new TextureAtlasSprite[0]);
        // For example, 10 sprites give one chunk of 10, and 100 sprites give chunks of 32, 32, 32
        // and 4. An empty map gives a chunk size of 1 and zero tasks, so allOf completes at once.
        int chunk = list.length < MIN_SPRITES ? Math.max(list.length, 1) : CHUNK;
        int chunks = (list.length + chunk - 1) / chunk;
        CompletableFuture<?>[] futures = new CompletableFuture<?>[chunks];
        for (int c = 0; c < chunks; c++) {
            final int start = c * chunk;
            // Math.min clamps the last chunk to the end of the array.
            final int end = Math.min(list.length, start + chunk);
            futures[c] = CompletableFuture.runAsync(() -> {
                for (int i = start; i < end; i++) {
                    list[i].contents().increaseMipLevel(mipLevel);
                }
            }, executor);
        }
        return CompletableFuture.allOf(futures);
    }
}
