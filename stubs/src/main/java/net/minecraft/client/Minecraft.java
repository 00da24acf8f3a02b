// Stand-in for Minecraft's Minecraft client class: only the members this mod calls.
package net.minecraft.client;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.repository.PackRepository;

/** The client. */
public class Minecraft extends net.minecraft.util.thread.BlockableEventLoop<Runnable> {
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
    public net.minecraft.client.gui.screens.Screen screen;
    private com.mojang.blaze3d.pipeline.RenderTarget mainRenderTarget;

    public com.mojang.blaze3d.pipeline.RenderTarget getMainRenderTarget() {
        return mainRenderTarget;
    }

    /** One frame: its ticks and its render. */
    private void runTick(boolean renderLevel) {
        runAllTasks();
        tick();
    }

    /** One client tick. */
    public void tick() {
        if (level != null && player != null) level.animateTick(0, 64, 0);
    }

    public net.minecraft.client.multiplayer.MultiPlayerGameMode gameMode;
    public net.minecraft.client.player.LocalPlayer player;

    public BlockRenderDispatcher getBlockRenderer() {
        return blockRenderer;
    }

    public final Options options = new Options();

    public ResourceManager getResourceManager() {
        return null;
    }

    private final PackRepository resourcePackRepository = new PackRepository();

    public PackRepository getResourcePackRepository() {
        return resourcePackRepository;
    }

    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();

    public final net.minecraft.client.particle.ParticleEngine particleEngine = new net.minecraft.client.particle.ParticleEngine();
    private final net.minecraft.client.sounds.MusicManager musicManager = new net.minecraft.client.sounds.MusicManager();

    public net.minecraft.client.sounds.MusicManager getMusicManager() {
        return musicManager;
    }

    /** What the crosshair is on. */
    public net.minecraft.world.phys.HitResult hitResult;

    /** Better Combat's check, merged into the client: the crosshair is on a block a swing stops at (plants are swung through). */
    public boolean isTargetingMineableBlock() {
        if (!(hitResult instanceof net.minecraft.world.phys.BlockHitResult hit) || hit.getType() != net.minecraft.world.phys.HitResult.Type.BLOCK) return false;
        net.minecraft.world.level.block.state.BlockState state = level.getBlockState(hit.getBlockPos());
        return !state.isAir() && !(state.getBlock() instanceof net.minecraft.world.level.block.BushBlock);
    }
}
