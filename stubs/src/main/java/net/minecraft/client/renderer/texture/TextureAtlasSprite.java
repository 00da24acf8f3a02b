// Stand-in for Minecraft's TextureAtlasSprite: only the members this mod calls.
package net.minecraft.client.renderer.texture;

/** A sprite placed in an atlas. */
public class TextureAtlasSprite {
    private final SpriteContents contents;

    public TextureAtlasSprite(SpriteContents contents) {
        this.contents = contents;
    }

    public SpriteContents contents() {
        return contents;
    }
}
