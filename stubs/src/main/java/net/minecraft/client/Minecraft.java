// Stand-in for Minecraft's Minecraft client class: only the members this mod calls.
package net.minecraft.client;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.server.IntegratedServer;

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

    /** The level shown, or null outside a world. */
    public ClientLevel level;
    private IntegratedServer singleplayerServer;
    private ClientPacketListener connection;

    public IntegratedServer getSingleplayerServer() {
        return singleplayerServer;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    private final Thread gameThread = Thread.currentThread();

    public boolean isSameThread() {
        return Thread.currentThread() == gameThread;
    }
}
