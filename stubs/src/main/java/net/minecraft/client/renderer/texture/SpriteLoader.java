// Stand-in for Minecraft's SpriteLoader: only the members this mod calls.
package net.minecraft.client.renderer.texture;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

import net.minecraft.resources.ResourceLocation;

/** Stitches sprites into an atlas and starts their mipmaps. */
public class SpriteLoader {
    public Preparations stitch(Map<ResourceLocation, SpriteContents> contents, int mipLevel, Executor executor) {
        Map<ResourceLocation, TextureAtlasSprite> sprites = new LinkedHashMap<>();
        contents.forEach((id, sprite) -> sprites.put(id, new TextureAtlasSprite(sprite)));
        CompletableFuture<Void> mipmaps = CompletableFuture.runAsync(
                () -> sprites.values().forEach(sprite -> sprite.contents().increaseMipLevel(mipLevel)), executor);
        return new Preparations(0, 0, mipLevel, null, sprites, mipmaps);
    }

    /** The stitched atlas, ready once its mipmaps are. */
    public record Preparations(int width, int height, int mipLevel, TextureAtlasSprite missing,
            Map<ResourceLocation, TextureAtlasSprite> regions, CompletableFuture<Void> readyForUpload) {
    }
}
