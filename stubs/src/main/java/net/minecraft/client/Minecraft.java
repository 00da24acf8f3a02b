// Stand-in for Minecraft's Minecraft client class: only the members this mod calls.
package net.minecraft.client;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.repository.PackRepository;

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

    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;

    public BlockRenderDispatcher getBlockRenderer() {
        return null;
    }

    public final Options options = new Options();

    public ResourceManager getResourceManager() {
        return null;
    }

    private final PackRepository resourcePackRepository = new PackRepository();

    public PackRepository getResourcePackRepository() {
        return resourcePackRepository;
    }
}
