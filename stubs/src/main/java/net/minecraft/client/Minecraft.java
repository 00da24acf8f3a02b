// Stand-in for Minecraft's Minecraft client class: only the members this mod calls.
package net.minecraft.client;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Overlay;

/** The client. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    private final TextureManager textureManager = new TextureManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    /** The font, set once the client's resources are loaded. */
    public Font font;
    private Overlay overlay;

    /** The loading overlay while one shows, else null. */
    public Overlay getOverlay() {
        return overlay;
    }
}
